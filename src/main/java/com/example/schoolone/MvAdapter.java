/*
 * Adapter that turns a list of MyMvData into rows of the mvt_item_list layout. onCreateViewHolder
 * inflates a row, and MvViewHolder looks up its icon and three text views once. onBindViewHolder
 * then copies the record at each position into those views. The adapter keeps the list it is
 * given, not a copy, so the row count follows that list's current size.
 */
package com.example.schoolone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MvAdapter extends RecyclerView.Adapter<MvAdapter.MvViewHolder> {
    private List<MyMvData> mvList;
    Context context;
    RecyclerViewInterface recyclerViewInterface;

    public MvAdapter(Context context, List<MyMvData> mvList) {
        this.context = context;
        this.mvList = mvList;

    }
    @NonNull
    @Override
    public MvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mvt_item_list, parent,false);

        return new MvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MvViewHolder holder, int position) {
        // getImage is loaded by setImageResource as a drawable resource id, so it has to hold one.
        MyMvData mvData = mvList.get(position);
        holder.mont.setText(mvData.getMont());
        holder.jour.setText(mvData.getJour());
        holder.agent.setText(mvData.getAgent());
        holder.image.setImageResource(mvData.getImage());
    }

    @Override
    public int getItemCount() {
        return mvList.size();
    }


    static class MvViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView mont, jour, agent;

        public MvViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview);
            mont = itemView.findViewById(R.id.tvmont);
            jour = itemView.findViewById(R.id.tvjour);
            agent = itemView.findViewById(R.id.tvagent);
        }

    }
}
