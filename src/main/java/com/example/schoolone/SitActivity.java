/*
 * Shows the pupil's fees as a list. On the first insets dispatch it builds the frais.php request
 * from the pupil, school and database in MyPrefs. Each returned row becomes a MySitData with the
 * same icon, and the rows are stored in sitData and handed to MySitAdapter with this activity as
 * the click handler. A tap reads the fee at that position from sitData and passes its fields to
 * MvtActivity as extras.
 */
package com.example.schoolone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the pupil's fees from frais.php. A tap on a fee opens its payments in MvtActivity.
 */
public class SitActivity extends AppCompatActivity implements RecyclerViewInterface {
    RecyclerView recyclerView;
    /**
     * Starts as an empty array so it is never null, and is replaced whole when the answer arrives.
     * onItemClick indexes into it by adapter position.
     */
    MySitData[] sitData = new MySitData[0];
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sit);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Set up and fetched on the first dispatch only, with one queue for the screen.
            if (requestQueue != null) return insets;

            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String ecole = prefs.getString("ecole", "");
            String base = prefs.getString("base", "");
            String matri = prefs.getString("matri", "");
            String server = prefs.getString("server", "https://portal.example/ddk/");

            recyclerView = findViewById(R.id.rvfrais);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Each value is encoded on its own, so an & or a space cannot break the query into
            // extra parameters.
            String url = server + "frais.php?matri=" + Uri.encode(matri)
                    + "&ecole=" + Uri.encode(ecole)
                    + "&db=" + Uri.encode(base);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
                List<MySitData> data = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Every field is read as a string. A row missing any key is dropped with a
                        // toast, and the rows after it move up one position.
                        data.add(new MySitData(jsonObject.getString("frais"), jsonObject.getString("net"),
                                jsonObject.getString("dev"), jsonObject.getString("code"),
                                jsonObject.getString("per"), R.drawable.mo1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Erreur d'ouverture du tableau", Toast.LENGTH_SHORT).show();
                    }
                }
                // The adapter gets this same array that onItemClick reads, so tapped positions
                // always match the rows shown, even when some rows were dropped.
                sitData = data.toArray(new MySitData[0]);
                recyclerView.setAdapter(new MySitAdapter(sitData, this, this));
            }, error -> Toast.makeText(this, "Erreur: " + error.getMessage(), Toast.LENGTH_LONG).show());
            // The queue is assigned only here, at the end of the first dispatch, and the null
            // check above tests exactly this.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(jsonArrayRequest);
            return insets;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's threads.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter built on this array, so it is within bounds, and no
        // tap can arrive before the rows exist.
        MySitData fee = sitData[position];
        Intent intent = new Intent(this, MvtActivity.class);
        // MvtActivity reads the fee under these same five keys. Its title joins frais and per, for
        // example "Minerval (T1)".
        intent.putExtra("frais", fee.getFrais());
        intent.putExtra("per", fee.getPer());
        intent.putExtra("net", fee.getNet());
        intent.putExtra("code", fee.getCode());
        intent.putExtra("dev", fee.getDev());
        startActivity(intent);
    }
}
