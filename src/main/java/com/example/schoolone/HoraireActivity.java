/*
 * Shows the pupil's weekly timetable in a grid. On the first insets dispatch it reads the school,
 * matri, class, database and server from the MyPrefs preferences that the login screens write. It
 * then builds a GET URL to horaire.php and queues it on a Volley queue, which onDestroy later
 * stops. The JSON array answer becomes a flat list of labels, with day names followed by numbered
 * periods, and is shown in the GridView through an ArrayAdapter; a failed request only shows a
 * toast. The back button returns to Menu2Activity.
 */
package com.example.schoolone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoraireActivity extends AppCompatActivity {
    Button button;
    GridView gridView;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_horaire);
        // All setup runs inside the insets callback, not directly in onCreate, on its first
        // dispatch only, so the network request is not repeated.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (hr, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            hr.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            if (requestQueue != null) return insets;

            button=findViewById(R.id.bt0);
            gridView=findViewById(R.id.gdhr);

            button.setOnClickListener(view -> {
               // The Menu2Activity below is brought back, not a second one started over it.
               startActivity( new Intent(this, Menu2Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
               finish();
            });

            SharedPreferences prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
            String ecole = prefs.getString("ecole","");
            // The matri value saved by Log2Activity is sent as the eleve parameter.
            String eleve = prefs.getString("matri","");
            String base =prefs.getString("base","");
            String server = prefs.getString("server","https://api-server.example/ddk/");
            String classe = prefs.getString("classe","");

            // Each value is escaped with Uri.encode so spaces or '&' in a value cannot split the
            // query; an empty preference is sent as an empty parameter.
            String url=server+"horaire.php?eleve=" + Uri.encode(eleve)
                    + "&ecole=" + Uri.encode(ecole)
                    + "&classe=" + Uri.encode(classe)
                    + "&db=" + Uri.encode(base);

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String[] jours = {"LUNDI", "MARDI", "MERCREDI", "JEUDI", "VENDREDI", "SAMEDI"};
                            String[] heure = {"1H","2H", "3H", "4H", "5H", "6H"};
                            List<String> horaire = new ArrayList<>();
                            // jc counts periods within the current day (0 to 6) and ji indexes
                            // jours; the list opens with LUNDI before any entry is read.
                            int jc = 0; int ji = 0;
                            horaire.add(jours[ji]);
                            for (int t = 0; t < response.length(); t++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(t);

                                    // Garder seulement la partie avant le premier '|'
                                    String period = jsonObject.getString("cours");
                                    String[] cou = period.split("\\|");
                                    period = cou[0];
                                    // Every seventh entry closes a day: it adds the next day's
                                    // name instead of a period, and its own course is not shown.
                                    // With 14 entries, entries 0 to 5 become 1H to 6H under LUNDI,
                                    // entry 6 adds MARDI, entries 7 to 12 fill MARDI and entry 13
                                    // adds MERCREDI. After SAMEDI, ji wraps back to LUNDI.
                                    if (jc == 6) {
                                        jc = 0;
                                        ji++;
                                        if(ji==6){ ji=0;}
                                        horaire.add(jours[ji]);
                                    } else {
                                        horaire.add(heure[jc] + " : " + period);
                                        jc++;
                                    }

                                } catch (JSONException e) {
                                    // A malformed entry is skipped without advancing jc, so the
                                    // entries after it shift up one period.
                                    e.printStackTrace();
                                }
                            }

                            // Each label becomes one grid cell, filled in list order with the
                            // periode_item layout.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(HoraireActivity.this,R.layout.periode_item,horaire);
                            gridView.setAdapter(adapter);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(HoraireActivity.this, "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

            // Assigning requestQueue is what makes later insets dispatches skip the setup, and it
            // lets onDestroy stop the queue.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(request);


            return insets;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }
}
