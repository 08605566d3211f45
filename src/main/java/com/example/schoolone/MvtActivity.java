/*
 * Lists the mvt.php records (montant, jour, agent) for the stored student and for the frais code
 * passed in the intent, under a header built from the intent extras. On the first inset dispatch
 * it reads the identifiers from the MyPrefs preferences and builds one URL. It sends the
 * identifiers as a form POST on an AsyncTask. When that finishes on the main thread, it fetches
 * the same URL as a JSON array through Volley. Each array element becomes a MyMvData row shown by
 * MvAdapter, and the Volley queue is stopped in onDestroy.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MvtActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Rows for the adapter; the Volley response handler empties and refills this same list, and
     * MvAdapter keeps a reference to it rather than a copy.
     */
    List<MyMvData> mvList = new ArrayList<>();
    /**
     * Created on the first inset dispatch and reused afterwards, so a non-null value also marks
     * setup as done.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_mvt);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up and fetched on the first dispatch only, with one queue for the screen.
            if (queue != null) return insets;
            queue = Volley.newRequestQueue(MvtActivity.this);
            // Charger les SharedPreferences
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String ecole = prefs.getString("ecole", "");
            String base = prefs.getString("base", "");
            // Unlike the other keys, a missing matri falls back to "Inconnu", which is then sent
            // to the server as it is.
            String matri = prefs.getString("matri", "Inconnu");
            String server = prefs.getString("server", "https://server.example/ddk/");
            recyclerView = findViewById(R.id.rvmv);
            // Récupérer les données passées par l'intent : montants de frais
            String frais = getIntent().getStringExtra("frais") + " (" + getIntent().getStringExtra("per") + ")";
            String montant = getIntent().getStringExtra("net");
            // code is sent as the frais parameter, both in the URL query string and in the POST
            // body.
            String code = getIntent().getStringExtra("code");
            // dev is appended after the montant of every row in the list.
            String dev = getIntent().getStringExtra("dev");
            TextView tv1 = findViewById(R.id.tv1);
            TextView tv2 = findViewById(R.id.tv2);
            tv1.setText(frais);
            tv2.setText(montant);
            // Configuration du RecyclerView pour la liste de mouvements
            recyclerView.setHasFixedSize(true);
            // Rows stack vertically; setHasFixedSize tells RecyclerView that content changes do
            // not resize the view itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // URL du serveur pour récupérer les données de l'élève
            String url = server + "mvt.php" + "?matri=" + Uri.encode(matri) + "&db=" + Uri.encode(base) + "&ecole=" + Uri.encode(ecole) + "&frais=" + Uri.encode(code);
            // Utilisation d'AsyncTask pour ne pas bloquer le thread principal
            new AsyncTask<Void, Void, String>() {
                // Runs off the main thread. It POSTs to url, which already carries the same four
                // values in its query string. It returns the whole response body, or null on any
                // exception.
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        // Ouvrir une connexion HTTP vers le serveur distant
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        // Préparer les données à envoyer au serveur (frais, matri, ecole, db)
                        String postData = "frais=" + URLEncoder.encode(code, "UTF-8") +
                                "&matri=" + URLEncoder.encode(matri, "UTF-8") +
                                "&ecole=" + URLEncoder.encode(ecole, "UTF-8") +
                                "&db=" + URLEncoder.encode(base, "UTF-8");

                        // Envoie des données POST au serveur
                        OutputStream os = connection.getOutputStream();
                        // URLEncoder output is plain ASCII, so writing it with the platform
                        // default charset leaves the bytes unchanged.
                        os.write(postData.getBytes());
                        os.flush();
                        os.close();

                        // Lire la réponse du serveur
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // readLine drops line terminators, so a multi-line body is returned
                        // without its line breaks.
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        in.close();
                        connection.disconnect();
                        return response.toString(); // Retourner la réponse JSON

                    } catch (Exception e) {
                        // Toasts need the main thread, so the message is posted to the main
                        // looper; after the null return, onPostExecute still runs.
                        e.printStackTrace();

                        // Utiliser le thread principal pour afficher l'erreur
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast.makeText(MvtActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                        return null;
                    }
                }

                // Runs on the main thread after doInBackground, whatever that returned. result is
                // not read; the list is fetched instead with a Volley GET of the same url, so this
                // request goes out even after the POST failed.
                @Override
                protected void onPostExecute(String result) {
                    try {
                        // Requête Volley pour chercher la liste des mouvements
                        JsonArrayRequest mvtRequest = new JsonArrayRequest(
                                Request.Method.GET,
                                url,
                                null,

                                // Gestion de la réponse du serveur
                                response -> {
                                    // Cleared first so that a repeated response replaces the rows
                                    // instead of appending to them.
                                    mvList.clear();
                                    for(int i=0; i < response.length(); i++){
                                        try{
                                            JSONObject mvtObject = response.getJSONObject(i);

                                            // Arguments go montant, jour, agent, icon; with
                                            // montant "50", dev "USD" and agent "X", the row shows
                                            // "Montant : 50 USD" and "Agent : X".
                                            MyMvData myMvData = new MyMvData("Montant : " + mvtObject.getString("montant") + " " + dev,
                                                    mvtObject.getString("jour"),
                                                    "Agent : " + mvtObject.getString("agent"),
                                                    R.drawable.mo1);
                                            mvList.add(myMvData);

                                        } catch (JSONException e) {
                                            // An element with a missing key, or one that is not an
                                            // object, is skipped with a toast, and the loop goes
                                            // on to the next one.
                                            e.printStackTrace();
                                            Toast.makeText(MvtActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    // A new adapter is set after each response, which rebinds all
                                    // rows; an empty array gives an empty list.
                                    MvAdapter mvAdapter = new MvAdapter(MvtActivity.this, mvList);
                                    recyclerView.setAdapter(mvAdapter);
                                },
                                error-> {
                                    // Journaliser l'erreur
                                    Log.e("Volley", "Erreur : " + error.getMessage());
                                    // Volley sends network failures, HTTP errors and array parse
                                    // failures of the GET here, and the list keeps whatever it
                                    // showed before.
                                    Toast.makeText(MvtActivity.this, "Erreur : " + error.getMessage(), Toast.LENGTH_SHORT).show();

                                });

                        // Ajouter la requête à la file d'attente Volley pour l'exécution
                        queue.add(mvtRequest);



                    } catch (Exception e) {
                        // Catches failures while building or queuing the request, in which case no
                        // list request is sent.
                        e.printStackTrace();
                        // Afficher un message en cas d'erreur
                        Toast.makeText(MvtActivity.this, "Erreur : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(); // Exécution de l'AsyncTask

            return insets;
        });
    }

    /**
     * queue stays null if the inset listener never ran, hence the check before stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (queue != null) queue.stop();
    }
}
