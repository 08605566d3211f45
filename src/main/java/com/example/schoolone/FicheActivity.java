/*
 * Shows the logged-in pupil's record in five text views, filled from the MyPrefs values eleve,
 * matri, classe, nom_ecole and annee, each behind a French label. It makes no network call and
 * only shows what earlier screens saved.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Personal record: the pupil as the login screens and the menu stored it in MyPrefs.
 */
public class FicheActivity extends AppCompatActivity {
    TextView textView1, textView2, textView3, textView4, textView5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_fiche);
        // The views are bound and their text is set inside the insets listener, so this runs each
        // time window insets are applied, after the system-bar padding is set.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            textView1 = findViewById(R.id.tv1);
            textView2 = findViewById(R.id.tv2);
            textView3 = findViewById(R.id.tv3);
            textView4 = findViewById(R.id.tv4);
            textView5 = findViewById(R.id.tv5);
            // A key that was never saved falls back to "", which leaves only the label, such as
            // "Élève : ".
            textView1.setText("Élève : " + prefs.getString("eleve", ""));
            textView2.setText("Matricule : " + prefs.getString("matri", ""));
            textView3.setText("Classe : " + prefs.getString("classe", ""));
            textView4.setText("École : " + prefs.getString("nom_ecole", ""));
            textView5.setText("Année : " + prefs.getString("annee", ""));
            return insets;
        });
    }
}
