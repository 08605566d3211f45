/*
 * Lists the courses of the stored class, each with its code, period count text and an icon chosen
 * by its group number. On the first insets dispatch it reads school, database, class and server
 * from MyPrefs. It then runs a background POST to voir.php and, once that finishes, a Volley GET
 * of the same URL whose rows fill a CoursAdapter. The requestQueue field both serves that request
 * and marks that setup has run; onDestroy stops it.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class CoursActivity extends AppCompatActivity
{
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cours);
        // Setup runs inside the insets listener, after the root view is padded so content clears
        // the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up and loaded on the first dispatch only, with one queue for the screen.
            if (requestQueue != null) return insets;
            // Created before anything else in setup, so a later dispatch finds it set and returns
            // at the guard.
            requestQueue = Volley.newRequestQueue(CoursActivity.this);

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            String ecole = prefs.getString("ecole", "");
            String base = prefs.getString("base", "");
            // With no class saved, "Inconnu" is sent as the class.
            String classe = prefs.getString("classe", "Inconnu");
            String server = prefs.getString("server", "https://portal.example/ddk/");

            // A local here; the Volley callback reaches it through the lambda's capture.
            RecyclerView recyclerView = findViewById(R.id.rvcours);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(CoursActivity.this));
            // Created once and filled when the GET returns. It is set on the view only then, so
            // the list stays empty until data arrives.
            CoursAdapter coursAdapter = new CoursAdapter();

            // Each value goes through Uri.encode, so a space or '&' in it cannot break the query.
            String url = server+"voir.php?classe="+Uri.encode(classe)+"&db="+Uri.encode(base)+"&ecole="+Uri.encode(ecole);

            new AsyncTask<Void, Void, String>()
            {
                @Override
                protected String doInBackground(Void... voids)
                {
                    // Null if any step throws; onPostExecute runs either way.
                    String result = null;
                    try
                    {
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoOutput(true);
                        // The form body uses UTF-8 URL encoding, whose output is ASCII, so
                        // getBytes with the default charset gives the same bytes.
                        String postData = "classe=" + URLEncoder.encode(classe, "UTF-8") +
                                "&ecole=" + URLEncoder.encode(ecole, "UTF-8") +
                                "&db=" + URLEncoder.encode(base, "UTF-8");
                        OutputStream os = urlConnection.getOutputStream();
                        os.write(postData.getBytes());
                        os.flush();
                        os.close();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are appended with no separator, so the reply's line breaks are
                        // lost.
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
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result)
                {
                    try
                    {
                        // This GET uses the same URL as the POST, with classe, db and ecole in its
                        // query.
                        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response ->
                        {
                            List<MyCoursData> coursList = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++)
                            {
                                try
                                {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    String cours = jsonObject.getString("cours");
                                    String code = jsonObject.getString("code");
                                    String groupe = jsonObject.getString("groupe");

                                    // A value of 5 shows as "nbp : 5".
                                    String nbp = "nbp : "+jsonObject.getString("nbp");
                                    // Each group from "1" to "8" maps to one icon; "3" gives
                                    // calcul and "8" gives sport1. The comparisons are on strings,
                                    // so "03" or any other value matches none and the row is not
                                    // added.
                                    if(groupe.equals("1"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.fr));
                                    if(groupe.equals("2"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.rdc));
                                    if(groupe.equals("3"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.calcul));
                                    if(groupe.equals("4"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.sciences));
                                    if(groupe.equals("5"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.tp2));
                                    if(groupe.equals("6"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.lcn));
                                    if(groupe.equals("7"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.chan1t));
                                    if(groupe.equals("8"))
                                        coursList.add(new MyCoursData(cours, code, nbp, R.drawable.sport1));
                                }
                                catch (JSONException e)
                                {
                                    // A row missing cours, code, groupe or nbp is logged and
                                    // skipped, and the remaining rows are still listed.
                                    e.printStackTrace();
                                }
                            }
                            // Volley delivers this on the main thread, so the adapter and view are
                            // updated directly.
                            coursAdapter.setData(coursList);
                            recyclerView.setAdapter(coursAdapter);
                        }, error ->
                        {
                            Log.e("Volley", "Erreur : " + error.getMessage());
                            Toast.makeText(CoursActivity.this, "Erreur : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        });

                        requestQueue.add(jsonArrayRequest);
                    }
                    catch (Exception e)
                    {
                        // Catches anything thrown while building or queuing the request and
                        // reports it in a toast.
                        e.printStackTrace();
                        Toast.makeText(CoursActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
            return insets;
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }
}
