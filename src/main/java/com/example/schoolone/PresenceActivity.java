/*
 * Shows a student's absent days for a month picked in a spinner, with a count. Choosing a month
 * calls chargerAbs with 1..12, which reads the school, student, database, class and server address
 * from the "MyPrefs" preferences. It sends them as a POST on a background thread, then on the main
 * thread queues a Volley GET to the same URL. The GET's JSON array is turned into dated rows for
 * the list and an absence total for the text view. Set-up, including the request queue, happens in
 * the first insets callback, and onDestroy stops that queue.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenceActivity extends AppCompatActivity {
    Spinner spinner;
    TextView textView;
    List<MyAbsData> absList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Stays null until the first insets dispatch, and the callback tests it to skip set-up
     * afterwards; chargerAbs needs it set, which holds because the spinner listener is only
     * attached in that same set-up.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_presence);
        // Views and the spinner are wired inside the insets callback, on its first dispatch only,
        // so a later dispatch keeps the month chosen. One queue serves the screen.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // This padding runs on every dispatch, before the early return, so it follows changes
            // in the system bars while EdgeToEdge draws the layout behind them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            if (requestQueue != null) return insets;
            requestQueue = Volley.newRequestQueue(this);
            // Index 0 is January, so a spinner position plus one gives the month number that is
            // sent to the server.
            String[] tmois={"Janvier","Février","Mars","Avril","Mai","Juin","Juillet","Août","Septembre","Octobre","Novembre","Décembre"};
            spinner = findViewById(R.id.sp01);
            textView = findViewById(R.id.tv01);
            recyclerView = findViewById(R.id.rvabs);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // periode_item draws the closed spinner and the platform layout draws the open list.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.periode_item,tmois);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A spinner also reports its initial selection, so January loads when the
                    // screen opens. Each new pick starts another load without cancelling earlier
                    // ones, so the last GET to answer fills the list; for example "Mars" at
                    // position 2 loads month 3.
                    chargerAbs(position+1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Returning the insets rather than consuming them lets child views still receive them.
            return insets;
        });
    }

    /**
     * Takes a month number from 1 to 12; mois travels only in the URL query, not in the POST body.
     */
    private void chargerAbs(int mois){
        // Récupérer SharedPreferences
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String ecole = sp.getString("ecole", "");
        String matri = sp.getString("matri", "");
        String base = sp.getString("base", "");
        // Paths are appended directly, so the stored base must end with "/", for example the
        // default plus "presencee.php". Unset keys above read as empty strings.
        String server = sp.getString("server", "https://portal.example/ddk/");
        String classe = sp.getString("classe", "");
        // A fresh adapter per call, held by the response lambda, so each load replaces the
        // previous list as a whole.
        final AbsAdapter absAdapter = new AbsAdapter();
        // Uri.encode escapes each query value, and the month is sent as plain digits such as "3".
        final String url = server+"presencee.php?eleve=" + Uri.encode(matri) + "&ecole="+Uri.encode(ecole)+"&mois="+Uri.encode(String.valueOf(mois))+"&db="+Uri.encode(base);
        // AsyncTask pour l'appel POST
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Runs in doInBackground because Android refuses network calls on the main
                    // thread.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);

                    // Construire les paramètres POST
                    String postParams = "classe=" + URLEncoder.encode(classe, "UTF-8") +
                            "&eleve=" + URLEncoder.encode(matri, "UTF-8") +
                            "&ecole=" + URLEncoder.encode(ecole, "UTF-8") +
                            "&db=" + URLEncoder.encode(base, "UTF-8");

                    OutputStream os = conn.getOutputStream();
                    // URLEncoder output is plain ASCII, so the default charset used by getBytes
                    // does not change the bytes.
                    os.write(postParams.getBytes());
                    os.flush();
                    os.close();

                    // Lire la réponse
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    conn.disconnect();

                    return response.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Le Toast doit être affiché sur le thread principal
                    runOnUiThread(() -> Toast.makeText(PresenceActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show());
                }

                // Reached only after an exception, so null means the POST failed.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread whether doInBackground returned text or null, so the GET
                // is queued in both cases.
                try {

                    // onPostExecute runs on the main thread, so the request is queued there. The
                    // list shown comes from this GET response.
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,url, null,
                            response -> {
                                // Parse la réponse JSON
                                List<MyAbsData> myData = new ArrayList<>();
                                // Counts "1" fields across every object in the array; an empty
                                // array leaves it at 0 and gives an empty list.
                                int abs=0;
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        // A non-object element or a missing "presence" key throws
                                        // here; only that element is skipped and the loop goes on.
                                        JSONObject objet = response.getJSONObject(i);
                                        int c=Calendar.getInstance().get(Calendar.YEAR);
                                        // Calendar.MONTH counts from 0, so m is 8 in September,
                                        // while mois counts from 1.
                                        int m=Calendar.getInstance().get(Calendar.MONTH);
                                        String pr=objet.getString("presence");
                                        // presence holds one field per day, separated by '*', and
                                        // only "1" counts as an absence. For example, "0*1*0*1"
                                        // yields days 2 and 4 and adds 2 to abs.
                                        String[] prs=pr.split("\\*");
                                        // Fields other than "1", including empty ones, add
                                        // nothing; split drops only trailing empties, so "1**1"
                                        // gives days 1 and 3.
                                        for (int j = 0; j < prs.length; j++) {
                                            if (prs[j].equals("1")) {
                                                // The school year starts in September (m = 8): from
                                                // then on, months 1..7 are taken as the next calendar
                                                // year, and from January to July, months 9..12 as the
                                                // previous one. In November, March gives c+1.
                                                int an = (mois<8 && m>7) ? c+1 : (mois>8 && m<7) ? c-1 : c;
                                                // Field j is day j+1 of the month, and the date is
                                                // written as day/month/year.
                                                String date=(j+1)+"/"+mois+"/"+an;
                                                myData.add(new MyAbsData(date));
                                                // One toast appears for each absent day found.
                                                Toast.makeText(PresenceActivity.this,date,Toast.LENGTH_SHORT).show();
                                                abs++;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(PresenceActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();}
                                }
                                Toast.makeText(PresenceActivity.this, "Adapter fixé !!!", Toast.LENGTH_SHORT).show();
                                // The rows are given to the adapter before it is attached,
                                // replacing whatever list the earlier load showed.
                                absAdapter.setData(myData);
                                recyclerView.setAdapter(absAdapter);
                                textView.setText("Abs : "+abs);
                            },
                            error -> {
                                // Gestion des erreurs
                                Log.e("Volley", "Erreur : " + error.getMessage());
                                // On failure the previous list and count stay on screen.
                                Toast.makeText(PresenceActivity.this, "Erreur : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            });
                    // Ajouter la requête à la file d'attente
                    requestQueue.add(jsonArrayRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PresenceActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * The null check covers a screen destroyed before the first insets dispatch created the queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }
}
