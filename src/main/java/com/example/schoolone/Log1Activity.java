/*
 * Lets the user pick a school year and name a school before pupil login. On the first insets
 * dispatch it POSTs to les_annees.php on the server stored in MyPrefs and fills the spinner with
 * the returned years. Picking a year stores that year as annee and a database name derived from it
 * as base. The main button POSTs the typed school and that base to cns.php on a background
 * AsyncTask. When the answer parses, it stores the school code and name and opens Log2Activity,
 * which reads all four values back. The Volley queue made here is stopped in onDestroy.
 */
package com.example.schoolone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Log1Activity extends AppCompatActivity {
    Spinner spinner1;
    TextView textView;
    EditText editText;
    Button button, button0;
    ArrayAdapter<String> annesAdapter;
    ArrayList<String> annesList = new ArrayList<>();
    RequestQueue requestQueue;

    ArrayList<String> categories=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_log1);
        // All setup runs inside the insets callback, on its first dispatch only: later ones, such
        // as the keyboard opening, only pad the screen and keep the year chosen.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (log1, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            log1.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            if (requestQueue != null) return insets;

            // RECUPERATION DE LA SERVER APP
            SharedPreferences prfs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
            // The server address falls back to the shown URL until a value is saved under server;
            // every request in this screen is built from it.
            String urlsrv = prfs.getString("server","https://api-server.example/ddk/");

            spinner1 = findViewById(R.id.spin1);
            editText = findViewById(R.id.et01);
            button = findViewById(R.id.bt1);
            button0 = findViewById(R.id.bt0);
            textView = findViewById(R.id.tvid);
            // Creating the queue here also marks the setup as done for the guard above.
            requestQueue = Volley.newRequestQueue(this);

            button0.setEnabled(false);

            String url = urlsrv+"les_annees.php";

            // Utiliser StringRequest pour effectuer la demande POST
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be a JSON array of objects that each hold an
                                // annee string; if parsing fails part-way, setAdapter is never
                                // reached and the user sees nothing.
                                JSONArray anne = new JSONArray(response);
                                List<String> annes = new ArrayList<>();
                                for (int i = 0; i < anne.length(); i++) {
                                    JSONObject j = anne.getJSONObject(i);
                                    annes.add(j.getString("annee")); // Ajouter l'année scolaire
                                }
                                // Création de l'ArrayAdapter pour le Spinner
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(Log1Activity.this,R.layout.periode_item,annes);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner1.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure, including a non-2xx status, leaves the spinner
                            // without years and shows only this toast.
                            Toast.makeText(Log1Activity.this, "Erreur de connexion", Toast.LENGTH_LONG).show();
                        }
                    });

            requestQueue.add(request);

            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> a, View view, int p, long id) {
                    // Setting a non-empty adapter selects item 0 on its own, so this runs once
                    // without a touch, and the first year's base is stored before the user
                    // chooses.
                    String selectedItem = a.getItemAtPosition(p).toString();
                    textView.setText(selectedItem);
                    String[] items = selectedItem.split("-");
                    // The base name is the prefix plus the trimmed text before the first '-': an
                    // item "10 - 11" splits into "10 " and " 11", giving "YOUR_DB_PREFIX_a10". An
                    // item without '-' uses the whole trimmed text.
                    String base = "YOUR_DB_PREFIX_a"+(items[0].trim());
                    // This overwrites the year text set just above, so the label ends up showing
                    // the base name.
                    textView.setText(base.trim());

                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                    editor.putString("base", base);
                    editor.putString("annee", selectedItem);
                    // apply() updates the shared in-memory preferences at once and writes to disk
                    // later, so the button handler's read of base sees this choice.
                    editor.apply();

                }
                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                    textView.setText("");
                }
            });


            button.setOnClickListener(view -> {

                String ecole = editText.getText().toString().trim();
                // The database name is the "base" that the spinner listener stores, not the text
                // of textView, which may hold a prompt or an error by then.
                String db = prfs.getString("base", "");

                // Only the school name is required here; if no year was ever selected, base reads
                // as empty and is sent that way.
                if (!ecole.isEmpty()) {
                    // Requête HTTP dans un thread séparé
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            try {
                                URL url = new URL(urlsrv+"cns.php");
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);

                                // Paramètres à envoyer
                                String data = "ecole=" + URLEncoder.encode(ecole, "UTF-8")+"&bdd="+URLEncoder.encode(db,"UTF-8");
                                OutputStream os = conn.getOutputStream();
                                os.write(data.getBytes());
                                os.flush();
                                os.close();

                                // Lecture du retour
                                BufferedReader read = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                StringBuilder response = new StringBuilder();
                                String line;
                                while ((line = read.readLine()) != null) {
                                    // Lines are joined without separators, which keeps a JSON
                                    // reply parseable.
                                    response.append(line);
                                }
                                read.close();
                                conn.disconnect();
                                return response.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any network or HTTP failure ends here, including a status of 400
                                // or more, since getInputStream throws then; onPostExecute then
                                // receives null.
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            try {
                                // A null result, or a reply without code and ecole, throws here.
                                // Only a complete answer is stored and moves on to Log2Activity,
                                // and this screen stays open under it.
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                String nom_ecole = json.getString("ecole");

                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                                editor.putString("ecole", code);
                                editor.putString("nom_ecole",nom_ecole);
                                editor.apply();

                                Intent intent = new Intent(Log1Activity.this, Log2Activity.class);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures show Err01 followed by the exception message in the
                                // label, where the base name was.
                                textView.setText("Err01"+e.getMessage());
                            }
                        }
                    }.execute();
                } else {
                    textView.setText("Veuillez saisir le nom de l'école");
                }
            });

            // Opens the settings screen and closes this one, so coming back needs a new
            // Log1Activity.
            button0.setOnClickListener(view -> {

                Intent intent = new Intent(Log1Activity.this, ReglagesActivity.class);
                startActivity(intent);
                finish();
            });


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
