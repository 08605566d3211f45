/*
 * Finance menu screen. Once the system-bar padding is applied, its two buttons are bound: one
 * returns to MenuActivity and the other opens SitActivity.
 */
package com.example.schoolone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Finance menu: the fees screen, or back to the home menu.
 */
public class Menu3Activity extends AppCompatActivity {
    Button button0, button1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_menu3);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (mn, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mn.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            // The buttons are looked up and bound inside the insets listener, so clicks work only
            // after the first dispatch. Each later dispatch binds them again, and the new listener
            // replaces the old one.
            button0 = findViewById(R.id.bt0);
            button0.setOnClickListener(view -> {
                // CLEAR_TOP with SINGLE_TOP brings back the MenuActivity already in the task and
                // drops the screens above it, rather than stacking a new copy. finish() then also
                // closes this menu.
                startActivity(new Intent(Menu3Activity.this, MenuActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            });
            button1 = findViewById(R.id.bt1);
            button1.setOnClickListener(view -> {
                startActivity(new Intent(Menu3Activity.this, SitActivity.class));
            });
            return insets;
        });
    }
}
