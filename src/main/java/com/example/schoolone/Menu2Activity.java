/*
 * Menu of pupil screens, wired on each insets dispatch. bt1 to bt4 start ResActivity,
 * CoursActivity, HoraireActivity and CoteActivity on top of this menu without closing it. bt5 only
 * shows a construction toast, and bt0 goes back to the MenuActivity below and closes this menu.
 */
package com.example.schoolone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Menu2Activity extends AppCompatActivity {
    Button button0, button1, button2, button3, button4, button5;
    TextView textView, textView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_menu2);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (mn, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mn.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            // Unlike the login screens, there is no first-dispatch guard: a repeat dispatch looks
            // up the same views again and replaces each listener with an identical one.
            textView = findViewById(R.id.txclasse);
            textView1 = findViewById(R.id.txmatri);
            button0 = findViewById(R.id.bt0);
            button0.setOnClickListener(view -> {
                Intent it = new Intent(Menu2Activity.this, MenuActivity.class);
                // The MenuActivity below is brought back, not a second one started over it.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
                finish();
            });
            button1 = findViewById(R.id.bt1);
            button1.setOnClickListener(view -> {
                Intent it = new Intent(Menu2Activity.this, ResActivity.class);
                // This menu stays in the back stack, so HoraireActivity's back button, which uses
                // CLEAR_TOP with SINGLE_TOP, brings this same instance back.
                startActivity(it);
            });
            button2 = findViewById(R.id.bt2);
            button2.setOnClickListener(view -> {
                Intent it = new Intent(Menu2Activity.this, CoursActivity.class);
                startActivity(it);
            });
            button3 = findViewById(R.id.bt3);
            button3.setOnClickListener(view -> {
                Intent it = new Intent(Menu2Activity.this, HoraireActivity.class);
                startActivity(it);
            });
            button4 = findViewById(R.id.bt4);
            button4.setOnClickListener(view -> {
                Intent it = new Intent(Menu2Activity.this, CoteActivity.class);
                startActivity(it);
            });
            button5 = findViewById(R.id.bt5);
            button5.setOnClickListener(view -> {
                Toast.makeText(this, "En construction...", Toast.LENGTH_LONG).show();
            });



            return insets;
        });
    }
}
