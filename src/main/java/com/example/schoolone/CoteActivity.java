/*
 * Lets the pupil pick a grading period and lists their grade for each course in that period. On
 * the first insets dispatch it reads the class from MyPrefs, derives a period family from it,
 * fetches that family's periods into the spinner and hooks the spinner to chargerCours. Each
 * selection runs a background POST to cotes.php and, once that returns, a Volley GET of the same
 * URL whose rows fill a new CoteAdapter. The requestQueue field serves both requests and also
 * marks that setup has run; onDestroy stops it.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoteActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    Spinner spinner;
    /**
     * Shared by the period request and by every grade request made through chargerCours.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cote);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up on the first dispatch only, with one queue for the screen, so the period
            // chosen stays.
            if (requestQueue != null) return insets;

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String base = prefs.getString("base", "");
            String server = prefs.getString("server", "https://portal.example/ddk/");
            String classe = prefs.getString("classe", "");

            recyclerView = findViewById(R.id.rvcote);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(CoteActivity.this));

            spinner = findViewById(R.id.sp01);

            // Period family sent to periodes.php is "SP" unless the class name contains "PR" or
            // "MAT", in which case it is "TP"; a class "3PR" gives "TP". Both checks set the same
            // value, so their order does not matter.
            String famille = "SP";
            if (classe.contains("PR"))
            {
                famille = "TP";
            }

            if (classe.contains("MAT"))
            {
                famille = "TP";
            }

            // Only base passes through Uri.encode, because famille is always one of the two plain
            // literals.
            String url = server + "periodes.php?dbname=" + Uri.encode(base) + "&search=" + famille;
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response ->
            {
                List<String> liste = new ArrayList<>();
                // A row without PERIODE is logged and skipped, so the spinner can hold fewer
                // entries than the response has rows.
                for (int i = 0; i < response.length(); i++)
                {
                    try
                    {
                        JSONObject jsonObject = response.getJSONObject(i);
                        liste.add(jsonObject.getString("PERIODE"));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // periode_item styles the closed spinner and the platform dropdown layout styles
                // the open list. Setting a non-empty adapter selects its first entry, which
                // reaches the listener below and loads that period's grades; an empty list leaves
                // the grades blank.
                ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(getApplicationContext(), R.layout.periode_item, liste);
                adaptateur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adaptateur);
            }, error -> Toast.makeText(getApplicationContext(), "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show());

            requestQueue.add(jsonArrayRequest);

            // Registered right after the request is queued. The response arrives later on the main
            // thread, so the listener is already in place when the adapter is set.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The period label, exactly as shown in the spinner, is what chargerCours
                    // sends to the server.
                    String selectedItem = parent.getItemAtPosition(position).toString();
                    chargerCours(selectedItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            return insets;
        });
    }

    /**
     * Loads the grades for one period. Preferences are reread on each call, so the pupil number,
     * school, database and class in effect at that moment are used, and the URL is shared by both
     * stages below.
     */
    private void chargerCours(String selectedItem)
    {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String ecole = prefs.getString("ecole", "");
        String eleve = prefs.getString("matri", "");
        String db = prefs.getString("base", "");
        String server = prefs.getString("server", "https://portal.example/ddk/");
        String classe = prefs.getString("classe", "");

        // Every query value goes through Uri.encode, so a period label with spaces or accents
        // arrives intact.
        String url = server + "cotes.php?"
                + "eleve=" + Uri.encode(eleve)
                + "&ecole=" + Uri.encode(ecole)
                + "&periode=" + Uri.encode(selectedItem)
                + "&db=" + Uri.encode(db);

        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... voids)
            {
                // Stays null when any step throws, and that null is what reaches onPostExecute.
                String result = null;
                try
                {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    // The body is form-encoded in UTF-8, and that output is ASCII only, so
                    // getBytes with the platform charset gives the same bytes.
                    String postData = "classe=" + URLEncoder.encode(classe, "UTF-8") +
                            "&ecole=" + URLEncoder.encode(ecole, "UTF-8") +
                            "&db=" + URLEncoder.encode(db, "UTF-8");
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(postData.getBytes());
                    os.flush();
                    os.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined with no separator, so line breaks in the reply are dropped.
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append(line);
                    }
                    reader.close();
                    urlConnection.disconnect();
                    result = sb.toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Le Toast doit être affiché sur le thread principal
                    runOnUiThread(() -> Toast.makeText(CoteActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result)
            {
                try
                {
                    // The list shown comes from this Volley GET of the same URL, query parameters
                    // included.
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,null, response ->
                    {
                        List<MyCoteData> coteList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++)
                        {
                            try
                            {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String cours = "Cours : "+jsonObject.getString("cours");
                                String max = jsonObject.getString("max");
                                // The maximum is folded into the grade text: cote "14" with max
                                // "20" gives "Cote : 14/20", and the empty string fills the
                                // remaining MyCoteData field.
                                String cote = "Cote : "+jsonObject.getString("cote")+"/"+max;

                                coteList.add(new MyCoteData(cours, "", cote));
                            }
                            catch (JSONException e)
                            {
                                // A malformed row shows a toast and is left out, while the other
                                // rows still appear.
                                e.printStackTrace();
                                Toast.makeText(CoteActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A new adapter per selection replaces the previous period's list in full.
                        CoteAdapter adapter = new CoteAdapter();
                        adapter.setData(coteList);
                        recyclerView.setAdapter(adapter);
                    }, error ->
                    {
                        Log.e("Volley", "Erreur : " + error.getMessage());
                        Toast.makeText(CoteActivity.this, "Erreur : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    });

                    requestQueue.add(jsonArrayRequest);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(CoteActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }
}
