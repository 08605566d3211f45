/*
 * Fetches the notices for the stored school and database and lists them, marking each as opened or
 * closed by whether its code already appears in com.txt. Setup, the read-code lookup and the
 * single request all happen on the first insets dispatch. The Volley response then fills comList
 * and hands it to a new ComAdapter. Codes are stored in the rows with a "CODE : " prefix, which
 * AvisActivity strips when it records a notice as read.
 */
package com.example.schoolone;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.schoolone.network.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ComActivity extends BaseActivity
{
    RecyclerView recyclerView;
    List<MyComData> comList = new ArrayList<>();
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_com);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up and fetched on the first dispatch only, with one queue for the screen.
            if (requestQueue != null) return insets;
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            String ecole = prefs.getString("ecole", "");
            String base = prefs.getString("base", "");
            // Falls back to the built-in server address when none was saved.
            String server = prefs.getString("server", "https://portal.example/ddk/");

            recyclerView = findViewById(R.id.rvcom);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Codes des avis déjà lus
            String lus = checkFile(this, "com.txt");
            // The set is read once, during first setup, so the icons reflect com.txt as it stood
            // at that moment.
            Set<String> set = new HashSet<>(Arrays.asList(lus.split("\\*")));

            // Base and school pass through Uri.encode, so spaces or '&' stay inside their own
            // query values.
            String url = server + "voici.php?dbname=" + Uri.encode(base) + "&ecole="+Uri.encode(ecole);

            requestQueue = Volley.newRequestQueue(getApplicationContext());
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,url,null, response ->
            {
                // Cleared first, so that a refill would not duplicate every row.
                comList.clear();
                for (int i = 0; i < response.length(); i++)
                {
                    try
                    {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String cd = jsonObject.getString("CD");
                        String titre = jsonObject.getString("TITRE");
                        String jour = jsonObject.getString("JOUR");
                        String texte = jsonObject.getString("TEXTE");
                        // The set holds bare codes such as "12", so the lookup uses cd before the
                        // prefix is added. A match gets the ouvre icon and any other code gets
                        // ferme.
                        if(set.contains(cd))
                        {
                            comList.add(new MyComData("CODE : "+cd, titre, jour, texte, R.drawable.ouvre));
                        }
                        else
                        {
                            comList.add(new MyComData("CODE : "+cd, titre, jour, texte, R.drawable.ferme));
                        }

                    }
                    catch (JSONException e)
                    {
                        // A row missing one of the four keys is skipped with a toast, and the loop
                        // goes on with the next row.
                        e.printStackTrace();
                        Toast.makeText(this, "Erreur d'ouverture du tableau", Toast.LENGTH_SHORT).show();
                    }
                }
                // The fresh adapter shares comList rather than copying it. Volley delivers the
                // response on the main thread, so the view can be touched here.
                ComAdapter comAdapter = new ComAdapter(this, comList);
                recyclerView.setAdapter(comAdapter);
            }, error -> Toast.makeText(this, "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show());
            requestQueue.add(jsonArrayRequest);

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
