/*
 * Second login step: identifies the pupil within the school and year chosen in Log1Activity, and
 * raises notifications for new notices. On the first insets dispatch it reads the school code,
 * base, year, server and school name from MyPrefs and shows the school and year. It then GETs
 * voici.php; each returned notice whose code is not among those from checkFile is posted as a
 * notification and saved as avis_* preferences. The login button POSTs the typed name and matri to
 * verif_eleve.php on an AsyncTask. When the reply parses, it stores eleve and matri and replaces
 * this screen with MenuActivity. The back button returns to Log1Activity, and onDestroy stops the
 * Volley queue.
 */
package com.example.schoolone;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.schoolone.network.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Log2Activity extends BaseActivity {
    Button button, button1;
    EditText editText1, editText2;
    TextView textView, textView1;
    private RequestQueue queue;
    private static final String CANAL = "MyNotifCanal";
    private static final String CHANNEL_ID = "channel_id_alerts";

    private int badgeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_log2);
        // All setup runs inside the insets callback, on its first dispatch only, so the notices
        // request and the notifications are not repeated when the keyboard opens.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (log2, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            log2.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            if (queue != null) return insets;

            SharedPreferences prfs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String code_ecole = prfs.getString("ecole","");
            String base = prfs.getString("base", "");
            // annee only feeds the heading below; the requests use base, which defaults to empty.
            String annee = prfs.getString("annee", "2025-2026");
            String serv = prfs.getString("server","https://api-server.example/ddk/");
            String nom_ecole = prfs.getString("nom_ecole","");

            button = findViewById(R.id.bt0);
            button1 = findViewById(R.id.bt1);
            editText1 = findViewById(R.id.et01);
            editText2 = findViewById(R.id.et02);
            textView = findViewById(R.id.tvErr);
            textView1 = findViewById(R.id.tv01);

            // The heading joins the school name from cns.php and the chosen year: a name "S" and a
            // year "10 - 11" show "S / 10 - 11".
            textView1.setText(nom_ecole+" / "+annee);

            // DEBUT DU MECANISME DES NOTIFICATIONS PUSH
            // Codes des avis déjà vus, séparés par '*'
            String myfiles=checkFile(this,"com.txt");

            // A stored value "A*B" gives a set holding A and B; a trailing '*' adds no extra code,
            // because split drops trailing empty strings.
            String[] array = myfiles.split("\\*");
            HashSet<String> set = new HashSet<>(Arrays.asList(array));

            // The GET names the database as dbname and the school code as ecole, both escaped with
            // Uri.encode.
            String urltab=serv+"voici.php?dbname="+Uri.encode(base)+"&ecole="+Uri.encode(code_ecole);
            // This request goes out once per creation of the screen, so notices are checked only
            // then.
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, urltab, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            for (int t = 0; t < response.length(); t++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(t);
                                    String cd_avis = jsonObject.getString("CD");
                                    //SUITE DES NOTIFICATIONS
                                    String title = jsonObject.getString("TITRE");
                                    String text = jsonObject.getString("TEXTE");
                                    String jour = jsonObject.getString("JOUR");

                                    // Only codes not already in the set are notified. The set is
                                    // not updated here, so a code repeated within the same reply
                                    // is notified again.
                                    if(!set.contains(cd_avis)){

                                        Intent lance = new Intent(getApplicationContext(), AvisActivity.class);
                                        // Every notification shares request code 0 and the same
                                        // AvisActivity intent with no extras, so all of them open
                                        // the same screen.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(Log2Activity.this, 0, lance,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        // Mettre le badge à 1
                                        ShortcutBadger.applyCount(Log2Activity.this, 1);


                                        // Créer la notification
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(Log2Activity.this,cd_avis);
                                        // The channel argument is the notice code; below Android 8
                                        // channels do not exist and NotificationCompat ignores it.
                                        builder.setContentTitle( title )
                                                .setContentText( text )
                                                .setSmallIcon( R.drawable.sms )
                                                // Set the intent that will fire when the user taps the notification
                                                .setContentIntent(pendingIntent)
                                                // Définir les vibrations
                                                .setVibrate(new long[] {500, 1000}); // 500ms d'attente, 1s de vibration

                                        // Obtenir le gestionnaire de notifications
                                        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                        // Créer un canal de notification pour Android 8+
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                            // Vérifier si la permission de notification est accordée (Android 13+)
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(Log2Activity.this, Manifest.permission.POST_NOTIFICATIONS)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                // Demander la permission si elle n'est pas accordée
                                                ActivityCompat.requestPermissions(Log2Activity.this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
                                            }
                                            // On Android 8 and up, one channel is made per notice,
                                            // with the notice code as id, the title as name and
                                            // the text as description. Creating an existing id
                                            // again only updates its name and description.
                                            NotificationChannel channel = new NotificationChannel(
                                                    cd_avis,
                                                    title,
                                                    NotificationManager.IMPORTANCE_DEFAULT
                                            );
                                            channel.setDescription(text);
                                            mgr.createNotificationChannel(channel);
                                            builder.setChannelId(cd_avis);
                                        }
                                        // Définir l'id de la notif
                                        int id = 1;

                                        // Afficher la notification
                                        mgr.notify(id, builder.build());

                                        // Every notification is posted with id 1, so each one
                                        // replaces the previous one. These avis_* values are
                                        // overwritten in the same way, so after the loop both show
                                        // the last unseen notice in reply order.
                                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                                        editor.putString("avis_cd", cd_avis);
                                        editor.putString("avis_titre", title);
                                        editor.putString("avis_texte", text);
                                        editor.putString("avis_jour", jour);
                                        editor.apply();
                                    }
                                } catch (JSONException e) {
                                    // A notice missing CD, TITRE, TEXTE or JOUR shows this toast
                                    // and is skipped; the loop goes on with the next entry.
                                    e.printStackTrace();
                                    Toast.makeText(Log2Activity.this, "Erreur d'ouverture du tableau", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure shows this message, whatever its cause.
                            Toast.makeText(Log2Activity.this, "Année scolaire non trouvée!", Toast.LENGTH_LONG).show();
                        }
                    });
            // Assigning queue marks the setup as done for the guard above and lets onDestroy stop
            // it.
            queue = Volley.newRequestQueue(getApplicationContext());
            queue.add(request);



            // FIN NOTIFICATION

            button.setOnClickListener(view -> {

                // Brings back the Log1Activity below, or starts one, and finishes this one.
                Intent intent = new Intent(Log2Activity.this, Log1Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            });


            button1.setOnClickListener(view -> {

                String nom = editText1.getText().toString().trim();
                String matri = editText2.getText().toString().trim();

                // The request is sent when either field is filled, so a blank name or a blank
                // matri is passed on as an empty parameter.
                if (!nom.isEmpty() || !matri.isEmpty()) {
                    // Requête HTTP dans un thread séparé
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            try {
                                URL url = new URL(serv+"verif_eleve.php");
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);

                                // Paramètres à envoyer
                                String data = "ecole=" + URLEncoder.encode(code_ecole, "UTF-8")
                                        +"&matri="+URLEncoder.encode(matri, "UTF-8")
                                        +"&nom="+URLEncoder.encode(nom, "UTF-8")
                                        +"&bdd="+URLEncoder.encode(base,"UTF-8");

                                // The body is form-encoded UTF-8, with the school code, matri,
                                // typed name and base under ecole, matri, nom and bdd.
                                OutputStream os = conn.getOutputStream();
                                os.write(data.getBytes());
                                os.flush();
                                os.close();

                                // Lecture du retour
                                BufferedReader read = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                StringBuilder response = new StringBuilder();
                                String line;
                                while ((line = read.readLine()) != null) {
                                    response.append(line);
                                }
                                read.close();
                                conn.disconnect();
                                // Lines are joined without separators. A failed connection or a
                                // status of 400 or more makes getInputStream throw, so null is
                                // returned below.
                                return response.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            try {
                                // A null result, or a reply lacking pnom or matricule, throws and
                                // falls to the catch.
                                JSONObject json = new JSONObject(result);
                                String pnom = json.getString("pnom");
                                String matricule = json.getString("matricule");
                                // The label joins the server's matricule with the typed name and
                                // the server's pnom: nom "A", pnom "B" and matricule "7" show "7 -
                                // A B".
                                String connect = matricule+" - "+ nom + " "+ pnom;

                                textView.setText(connect);

                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                                String eleve = nom + " " + pnom;
                                editor.putString("eleve", eleve);
                                // The server's matricule, not the typed one, is stored as matri;
                                // HoraireActivity later sends it as eleve.
                                editor.putString("matri", matricule);

                                editor.apply();
                                Intent intent = new Intent(Log2Activity.this, MenuActivity.class);
                                startActivity(intent);
                                // Finishing here means back from MenuActivity does not return to
                                // this login screen.
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Every failure, whether from the network or from parsing, shows
                                // this same message.
                                textView.setText("Année scolaire non trouvée!");
                            }
                        }
                    }.execute();
                } else {
                    // Reached only when both fields are empty.
                    textView.setText("Veuillez saisir le nom de l'élève");
                }

            });

            return insets;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (queue != null) queue.stop();
    }
}
