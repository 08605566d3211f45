/*
 * Adapter that shows a fixed array of MySitData as frais_item_list rows and reports taps by
 * position. onCreateViewHolder inflates a row and gives each ViewHolder the listener from the
 * constructor. The holder looks up its icon and three text views once and forwards clicks.
 * onBindViewHolder writes frais, net, dev and the icon into them, leaving code and per unshown.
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

public class MySitAdapter extends RecyclerView.Adapter<MySitAdapter.ViewHolder> {
    // Activity context
    Context context;
    MySitData[] mySitData;
    private final RecyclerViewInterface recyclerViewInterface;

    /**
     * The SitActivity argument is kept as the context; the array is stored as given, and its
     * length sets the row count.
     */
    public MySitAdapter(MySitData[] mySitData, SitActivity context, RecyclerViewInterface recyclerViewInterface) {
        this.mySitData = mySitData;
        this.context = context;
        this.recyclerViewInterface = recyclerViewInterface;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFrais;
        TextView frais, net, paye;

        public ViewHolder(@NonNull View itemView, RecyclerViewInterface recyclerViewInterface) {
            super(itemView);
            // Declaration des icones ou images
            imgFrais = itemView.findViewById(R.id.imageview);
            // Declaration des chaines
            frais = itemView.findViewById(R.id.tvfrais);
            net = itemView.findViewById(R.id.tvnet);
            paye = itemView.findViewById(R.id.tvmont);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerViewInterface != null){
                        int pos = getAdapterPosition();
                        // getAdapterPosition is NO_POSITION once the row is removed or while data
                        // changes are not yet laid out, so such taps are ignored. Only the index
                        // is passed on, so the record has to be looked up in the same array.
                        if(pos != RecyclerView.NO_POSITION) {
                            recyclerViewInterface.onItemClick(pos);
                        }
                    }
                }
            });

        }
    }


    @Override
    public MySitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frais_item_list,parent,false);

        return new MySitAdapter.ViewHolder(view, recyclerViewInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MySitData data = mySitData[position];
        holder.frais.setText(data.getFrais());
        holder.net.setText(data.getNet());
        // The tvmont view, held in paye, receives the dev string.
        holder.paye.setText(data.getDev());
        holder.imgFrais.setImageResource(data.getImage());

    }


    @Override
    public int getItemCount() {
        return mySitData.length;
    }




}
