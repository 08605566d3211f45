/*
 * Binds MyCoteData items to cote_item_list rows, each with course, maximum and grade text. A
 * caller replaces the whole list through setData, which redraws every row.
 */
package com.example.schoolone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CoteAdapter extends RecyclerView.Adapter<CoteAdapter.CoteViewHolder>
{
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<MyCoteData> coteList = new ArrayList<>();
    public void setData(List<MyCoteData> coteList)
    {
        // Holds the caller's list by reference, and notifyDataSetChanged rebinds every row from
        // it.
        this.coteList = coteList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cote_item_list, parent, false);
        return new CoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoteViewHolder holder, int position)
    {
        MyCoteData data = coteList.get(position);

        holder.cours.setText(data.getCours());
        // All three fields are set on every bind, so a recycled row keeps no text from its
        // previous item.
        holder.max.setText(data.getMax());
        holder.cote.setText(data.getCote());
    }

    @Override
    public int getItemCount() {
        return coteList.size();
    }

    static class CoteViewHolder extends RecyclerView.ViewHolder
    {
        TextView cours, max, cote;

        public CoteViewHolder(@NonNull View itemView)
        {
            super(itemView);

            cours = itemView.findViewById(R.id.tvcours);
            max = itemView.findViewById(R.id.tvmax);
            cote = itemView.findViewById(R.id.tvcote);

        }
    }
}
