/*
 * Edits the server base address stored under "server" in the "MyPrefs" preferences, which
 * PresenceActivity puts in front of its request paths. The field starts with the stored value or
 * the default. bt1 saves the typed text and bt0 leaves without saving, and both open Log1Activity
 * and close this screen.
 */
package com.example.schoolone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ReglagesActivity extends AppCompatActivity {
    EditText et01;
    Button bt0,bt1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_reglages);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up on the first dispatch only, so the keyboard opening keeps what is typed.
            if (et01 != null) return insets;
            SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // This default matches PresenceActivity's, so an unset value shows the address that
            // screen would use.
            String server = sp.getString("server", "https://portal.example/ddk/");
            et01=findViewById(R.id.et01);
            bt0=findViewById(R.id.bt0);
            bt1=findViewById(R.id.bt1);
            et01.setText(server);
            bt0.setOnClickListener(view->{
                startActivity(new Intent(ReglagesActivity.this, Log1Activity.class));
                // finish drops this screen, so Back from the login screen does not return here.
                finish();
            });
            bt1.setOnClickListener(view->{
                // Saved as typed: an empty field stores "", which getString then returns instead
                // of the default, and the text needs a trailing "/" for the paths appended to it.
                String srv=et01.getText().toString();
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                editor.putString("server",srv);
                // apply updates the in-memory value at once and writes to disk later, so the next
                // screen already reads the new address.
                editor.apply();
                startActivity(new Intent(ReglagesActivity.this, Log1Activity.class));
                finish();
            });
            return insets;
        });
    }
}
