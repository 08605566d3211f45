/*
 * Shows one notice whose code, title, date and text the list screen left in the MyPrefs
 * preferences, then records the notice's code in com.txt so the list can mark it as read. All of
 * this runs inside the insets listener, after the root view is padded for the system bars. The
 * code is either taken from after the colon in a "CODE : 12" style value or used as the raw value.
 * It is appended only when the file does not already hold it.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.example.schoolone.network.BaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AvisActivity extends BaseActivity
{
    TextView textView, textView1, textView2, textView3, textView4;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_avis);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            String cd = prefs.getString("avis_cd", "");
            String titre = prefs.getString("avis_titre", "");
            String date = prefs.getString("avis_jour", "");
            String texte = prefs.getString("avis_texte", "");
            String ecole = prefs.getString("ecole", "");
            String base = prefs.getString("base", "");

            textView = findViewById(R.id.tv01);
            textView1 = findViewById(R.id.tv02);
            textView2 = findViewById(R.id.tv03);
            textView3 = findViewById(R.id.tv04);
            textView4 = findViewById(R.id.tv05);

            textView.setText(titre);
            // A notice opened from ComAdapter already carries its "CODE : " prefix.
            textView1.setText(cd.contains("CODE") ? cd : "CODE : "+cd);
            textView2.setText("DATE : "+date);
            // Every '$' in the stored text is shown as an apostrophe.
            textView4.setText(texte.replace("$", "'"));

            // For "CODE : 12", splitting on ':' gives "CODE " and " 12", so parts[1].trim() yields
            // "12", the bare form kept in com.txt.
            String[] parts = cd.trim().split(":");
            // Les codes des avis déjà lus sont conservés dans com.txt, séparés par '*'
            String lus = checkFile(this, "com.txt");
            // The listener may run on every insets dispatch; once the code is in this set, the
            // file is not rewritten again.
            Set<String> set = new HashSet<>(Arrays.asList(lus.split("\\*")));
            if(cd.contains("CODE"))
            {
                if(!set.contains(parts[1].trim()))
                {
                    // The whole file is rewritten, since the append flag is false, with the old
                    // content plus '*' and the new code; with empty old content the result is
                    // "*12".
                    String newContent = lus + "*" + parts[1].trim(); // Ajouter le texte ici
                    File file = new File(getFilesDir(), "com.txt");
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false)))
                    {
                        writer.write(newContent);
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            else
            {
                if(!set.contains(cd))
                {
                    String newContent = lus + "*" + cd; // Ajouter le texte ici
                    File file = new File(getFilesDir(), "com.txt");
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false)))
                    {
                        writer.write(newContent);
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return insets;
        });

    }
}
