/*
 * Shows the pupil's results for one period. On the first insets dispatch it reads the database,
 * server and class from MyPrefs and fetches the period names for the class's family into the
 * spinner. Each selection calls chargerTotal, which fetches the pupil's marks for that period and
 * writes the summed total and the percentage into the two text views. Both requests go through the
 * single Volley queue held in requestQueue, which onDestroy stops.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results: for the period chosen, the pupil's marks summed into a total and a percentage.
 */
public class ResActivity extends AppCompatActivity {
    Spinner spinner;
    TextView textView1, textView2;
    /**
     * Created on the first insets dispatch. Once it is non-null, setup counts as done, and
     * chargerTotal relies on it already existing.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_res);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up on the first dispatch only, with one queue for the screen.
            if (requestQueue != null) return insets;
            requestQueue = Volley.newRequestQueue(getApplicationContext());

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String base = prefs.getString("base", "");
            String server = prefs.getString("server", "https://portal.example/ddk/");
            String classe = prefs.getString("classe", "");

            spinner = findViewById(R.id.spperiodes);
            textView1 = findViewById(R.id.tv1);
            textView2 = findViewById(R.id.tv2);

            // CoteActivity's rule: a class containing "PR" or "MAT" has TP periods, others SP.
            String famille = classe.contains("PR") || classe.contains("MAT") ? "TP" : "SP";
            // Uri.encode keeps characters such as & or spaces in the database name from splitting
            // the query string.
            String url = server + "periodes.php?dbname=" + Uri.encode(base) + "&search=" + famille;
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
                List<String> liste = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A row without PERIODE is skipped with a logged trace, so the spinner
                        // lists only the rows that parsed, in the server's order.
                        liste.add(response.getJSONObject(i).getString("PERIODE"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ArrayAdapter<String> adaptateur = new ArrayAdapter<>(this, R.layout.periode_item, liste);
                adaptateur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adaptateur);
            }, error -> Toast.makeText(this, "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show());
            requestQueue.add(jsonArrayRequest);

            // The first period is reported once the adapter is set, so its totals load without a tap.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The shown period name is the value sent as periode. Picking the item that is
                    // already selected does not call this again.
                    chargerTotal(parent.getItemAtPosition(position).toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            return insets;
        });
    }

    /**
     * Sums the pupil's marks and maxima of that period from cotes.php.
     */
    private void chargerTotal(String periode) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String server = prefs.getString("server", "https://portal.example/ddk/");
        // Each value is encoded separately, so an & or a space stays inside its own parameter. The
        // pupil and school keys are the ones the login screens write.
        String url = server + "cotes.php?"
                + "eleve=" + Uri.encode(prefs.getString("matri", ""))
                + "&ecole=" + Uri.encode(prefs.getString("ecole", ""))
                + "&periode=" + Uri.encode(periode)
                + "&db=" + Uri.encode(prefs.getString("base", ""));

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            double total = 0, max = 0;
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject jsonObject = response.getJSONObject(i);
                    // Marks arrive as strings and are parsed, so "12.5" is accepted, while "" or a
                    // word throws NumberFormatException and lands in the catch below.
                    double cote = Double.parseDouble(jsonObject.getString("cote"));
                    double maxi = Double.parseDouble(jsonObject.getString("max"));
                    // Both sums are added only after both values parse, so a row never counts in
                    // one total without the other.
                    total += cote;
                    max += maxi;
                } catch (JSONException | NumberFormatException e) {
                    // A mark that is missing or not a number is left out of both totals.
                    e.printStackTrace();
                    Toast.makeText(this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Rows 12/20 and 40.5/60 give a total of 52.5 and a maximum of 80, shown as "Total :
            // 52.5/80".
            textView1.setText("Total : " + nombre(total) + "/" + nombre(max));
            // Rounds to one decimal: 52.5 * 1000 / 80 = 656.25, which rounds to 656, and 656 /
            // 10.0 shows as 65.6.
            textView2.setText("Pourcentage : " + Math.round(total * 1000 / max) / 10.0 + " %");
        }, error -> Toast.makeText(this, "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show());
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * 52.0 is shown as "52", 52.5 as "52.5".
     */
    private static String nombre(double d) {
        // rint gives the nearest whole value, so the two are equal only for whole numbers. Those
        // are printed through long to drop the trailing ".0".
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
