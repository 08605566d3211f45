/*
 * Shows notices as ferme_item_list rows with code, title, date and an icon, and opens AvisActivity
 * when a row is tapped. The tap hands the notice over through the MyPrefs preferences rather than
 * Intent extras: four avis_ keys are written, then the activity is started and reads them back.
 */
package com.example.schoolone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComAdapter extends RecyclerView.Adapter<ComAdapter.ComViewHolder>
{
    private List<MyComData> comList = new ArrayList<>();
    RecyclerViewInterface recyclerViewInterface;
    Context context;

    public ComAdapter(Context ct, List<MyComData> com)
    {
        context = ct;
        // Keeps the caller's list by reference, so it is the same list ComActivity filled.
        comList = com;
    }
    @NonNull
    @Override
    public ComViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ferme_item_list, parent, false);
        return new ComViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComViewHolder holder, int position)
    {
        MyComData data = comList.get(position);

        holder.cd.setText(data.getCd());
        holder.titre.setText(data.getTitre());
        holder.jour.setText(data.getJour());
        // getImage holds a drawable id, either ouvre or ferme as chosen by ComActivity.
        holder.image.setImageResource(data.getImage());

        // The lambda captures this row's data, so a recycled holder gets a new listener tied to
        // its new item on each bind.
        holder.itemView.setOnClickListener(v ->
        {
            Intent intent = new Intent(context, AvisActivity.class);
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("avis_cd", data.getCd());
            editor.putString("avis_titre", data.getTitre());
            editor.putString("avis_jour", data.getJour());
            editor.putString("avis_texte", data.getTexte());
            // apply updates the in-memory preferences at once and writes to disk later, so
            // AvisActivity sees the new values when it reads them.
            editor.apply();
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return comList.size();
    }

    static class ComViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView cd, titre, jour, texte;

        public ComViewHolder(@NonNull View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.imageview);
            cd = itemView.findViewById(R.id.tv02);
            titre = itemView.findViewById(R.id.tv01);
            jour = itemView.findViewById(R.id.tv03);
            texte = itemView.findViewById(R.id.tv04);

        }
    }
}
