/*
 * Binds a list of MyAbsData items to a RecyclerView, one prs_item_list row per item showing its
 * abs text. A caller swaps in the whole list through setData, which redraws every row.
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

public class AbsAdapter extends RecyclerView.Adapter<AbsAdapter.AbsViewHolder>
{
    /**
     * Starts empty, so getItemCount returns 0 until setData is first called.
     */
    private List<MyAbsData> absList = new ArrayList<>();
    public void setData(List<MyAbsData> absList)
    {
        // Holds the caller's list by reference, and notifyDataSetChanged makes every visible row
        // rebind from it.
        this.absList = absList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prs_item_list, parent, false);
        return new AbsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder holder, int position)
    {
        MyAbsData data = absList.get(position);

        holder.abs.setText(data.getAbs());

    }

    @Override
    public int getItemCount() {
        return absList.size();
    }

    static class AbsViewHolder extends RecyclerView.ViewHolder
    {
        TextView abs;

        public AbsViewHolder(@NonNull View itemView)
        {
            super(itemView);

            abs = itemView.findViewById(R.id.tv01);

        }
    }
}
