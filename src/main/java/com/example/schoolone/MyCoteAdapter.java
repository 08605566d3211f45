/*
 * Adapter that shows a fixed array of MyCoteData as cote_item_list rows, one row per element.
 * onCreateViewHolder inflates a row and passes the constructor's listener into each ViewHolder,
 * which looks up the cours, max and cote text views once. onBindViewHolder then fills those views
 * from the element at that position.
 */
package com.example.schoolone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyCoteAdapter extends RecyclerView.Adapter<MyCoteAdapter.ViewHolder> {
    MyCoteData[] myCoteData;
    private final RecyclerViewInterface recyclerViewInterface;
    Context context;

    /**
     * The CoteActivity argument is kept as the adapter's context. The array is stored as given, so
     * getItemCount throws a NullPointerException if it is null.
     */
    public MyCoteAdapter(MyCoteData[] myCoteData, CoteActivity coteActivity, RecyclerViewInterface recyclerViewInterface) {
        this.myCoteData = myCoteData;
        this.context = coteActivity;
        this.recyclerViewInterface = recyclerViewInterface;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cours, max, cote;
        public ViewHolder(@NonNull View itemView, RecyclerViewInterface recyclerViewInterface) {
            super(itemView);
            cours = itemView.findViewById(R.id.tvcours);
            max = itemView.findViewById(R.id.tvmax);
            cote = itemView.findViewById(R.id.tvcote);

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
    public MyCoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cote_item_list, parent,false);

        return new MyCoteAdapter.ViewHolder(view, recyclerViewInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCoteAdapter.ViewHolder holder, int position) {
        MyCoteData data = myCoteData[position];
        // The values are Strings, so setText shows them as text; an int passed here would be taken
        // as a resource id.
        holder.cours.setText(data.getCours());
        holder.max.setText(data.getMax());
        holder.cote.setText(data.getCote());
    }

    @Override
    public int getItemCount() {
        return myCoteData.length;
    }
}
