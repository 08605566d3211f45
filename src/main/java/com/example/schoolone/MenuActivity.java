package com.example.schoolone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Home menu screen. It shows the pupil's class, matricule and photo fetched from photo.php, and
 * its buttons open the other screens.
 */
public class MenuActivity extends AppCompatActivity {
    Button button, button1, button2, button3, button4, button5;
    ImageView imageView;
    TextView textView1, textView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_menu);
        // All of the setup below runs inside the insets listener, so it runs each time insets are
        // dispatched. Each run rebinds the buttons and starts a new photo request.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Charger les SharedPreferences
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Missing matri, base or ecole default to empty strings and are still sent, as empty
            // form parameters.
            String matri = prefs.getString("matri", "");
            String base = prefs.getString("base", "");
            String ecole = prefs.getString("ecole", "");
            // "Inconnu" only appears in the upper-cased name shown after the matricule.
            String eleve = prefs.getString("eleve", "Inconnu");
            // The server value must end with a slash, because endpoint names such as "photo.php"
            // are appended to it directly.
            String server = prefs.getString("server", "https://server.example/ddk/");

            button = findViewById(R.id.bt0);
            imageView = findViewById(R.id.ivphoto);
            textView1 = findViewById(R.id.txclasse);
            textView2 = findViewById(R.id.txmatri);
            // bt0 finishes this screen after starting Log2Activity, so Back does not return to the
            // menu.
            button.setOnClickListener(view -> {
                Intent intent = new Intent(this, Log2Activity.class);
                startActivity(intent);
                finish();
            });
            // Code pour le bouton fiche personnelle
            button1 = findViewById(R.id.bt1);
            button1.setOnClickListener(view -> {
                Intent intent = new Intent(this, FicheActivity.class);
                startActivity(intent);
            });
            button2 = findViewById(R.id.bt2);
            button2.setOnClickListener(view -> {
                Intent intent = new Intent(this, Menu2Activity.class);
                startActivity(intent);
            });
            button3 = findViewById(R.id.bt3);
            button3.setOnClickListener(view -> {
                Intent intent = new Intent(this, Menu3Activity.class);
                startActivity(intent);
            });
            // Code pour le bouton des présences
            button4 = findViewById(R.id.bt4);
            button4.setOnClickListener(view -> {
                Intent intent = new Intent(this, PresenceActivity.class);
                startActivity(intent);
            });
            button5 = findViewById(R.id.bt5);
            button5.setOnClickListener(view -> {
                Intent intent = new Intent(this, ComActivity.class);
                startActivity(intent);
            });

            // Charger la photo de l'élève depuis le serveur distant

            // URL du serveur qui envoie la photo en réponse JSON
            String url = server + "photo.php";

            // Utilisation d'AsyncTask pour ne pas bloquer le thread principal
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        // Ouvrir une connexion HTTP vers le serveur distant
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);

                        // Préparer les données à envoyer au serveur (matri, ecole, db)
                        String postData = "matri=" + URLEncoder.encode(matri, "UTF-8") +
                                "&ecole=" + URLEncoder.encode(ecole, "UTF-8") +
                                "&db=" + URLEncoder.encode(base, "UTF-8");

                        // Envoie des données POST au serveur
                        OutputStream os = conn.getOutputStream();
                        // URLEncoder output is plain ASCII, so the default charset of getBytes()
                        // gives the same bytes.
                        os.write(postData.getBytes());
                        os.flush();
                        os.close();

                        // Lire la réponse du serveur
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // readLine strips line breaks, so a multi-line reply is joined into one
                        // string before parsing.
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        in.close();
                        conn.disconnect();
                        return response.toString(); // Retourner la réponse JSON

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, null reaches onPostExecute, where parsing it throws and the
                        // catch shows "Err01".
                        return null;  // Retourner null en cas d'erreur
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        // Convertir la réponse JSON en objet JSON
                        JSONObject jsonObject = new JSONObject(result);

                        // Récupérer les données depuis le JSON
                        String classe = jsonObject.getString("classe");
                        String matricule = jsonObject.getString("matricule");
                        // Mettre à jour les TextViews avec les données récupérées
                        textView1.setText(classe);
                        textView2.setText(matricule + " - " + eleve.toUpperCase());
                        // The class is saved under "classe" in MyPrefs. apply() writes in the
                        // background, without blocking the UI.
                        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("classe", classe);
                        editor.apply();

                        // Décoder l'image Base64 reçue du serveur
                        String base64Image = jsonObject.getString("photo");  // Récupérer l'image en Base64
                        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);  // Décoder l'image Base64
                        // decodeByteArray returns null for bytes that are not an image, and the
                        // ImageView is then left empty.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);  // Convertir en Bitmap

                        // Afficher l'image dans l'ImageView
                        imageView.setImageBitmap(decodedByte);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Afficher un message en cas d'erreur de décodage
                        textView2.setText("Err01" + e.getMessage());  // Indiquer l'erreur dans le TextView
                    }
                }
            }.execute();
            return insets;
        });
    }
}
