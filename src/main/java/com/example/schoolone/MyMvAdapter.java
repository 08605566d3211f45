/*
 * Array-backed adapter for MyMvData rows, using the same mvt_item_list layout and view ids as
 * MvAdapter. onCreateViewHolder inflates a row and hands the constructor's listener to each
 * ViewHolder, which looks up the icon and the mont, agent and jour text views once.
 * onBindViewHolder copies the record at each position into those views, and getItemCount is the
 * array length.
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

public class MyMvAdapter extends RecyclerView.Adapter<MyMvAdapter.ViewHolder> {
    MyMvData[] myMvData;
    private final RecyclerViewInterface recyclerViewInterface;
    Context context;

    /**
     * The MvtActivity argument is kept as the context. The array is stored as given, so edits to
     * its elements show after a rebind, while its length fixes the row count.
     */
    public MyMvAdapter(MyMvData[] data, MvtActivity mvtActivity, RecyclerViewInterface recyclerViewInterface) {
        this.myMvData = data;
        this.context = mvtActivity;
        this.recyclerViewInterface = recyclerViewInterface;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView  mont, agent,jour;
        public ViewHolder(@NonNull View itemView, RecyclerViewInterface recyclerViewInterface) {
            super(itemView);
             img = itemView.findViewById(R.id.imageview);
             mont = itemView.findViewById(R.id.tvmont);
             agent = itemView.findViewById(R.id.tvagent);
             jour = itemView.findViewById(R.id.tvjour);
             itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerViewInterface != null){
                        int pos = getAdapterPosition();
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public MyMvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mvt_item_list, parent,false);
        return new ViewHolder(view, recyclerViewInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMvAdapter.ViewHolder holder, int position) {
        MyMvData mvData = myMvData[position];
        holder.mont.setText(mvData.getMont());
        holder.jour.setText(mvData.getJour());
        holder.agent.setText(mvData.getAgent());
        // getImage is loaded as a drawable resource id, so it has to hold one.
        holder.img.setImageResource(mvData.getImage());
    }

    @Override
    public int getItemCount() {
        return myMvData.length;
    }
}
