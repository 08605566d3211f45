/*
 * Feeds a RecyclerView with course rows. setData swaps in a list of MyCoursData and asks for a
 * full redraw. onCreateViewHolder inflates one cours_item_list row and lets CoursViewHolder look
 * up its four views once, and onBindViewHolder copies the course at each position into those
 * cached views. getItemCount reads the same list, so the row count always follows the list last
 * passed to setData.
 */
package com.example.schoolone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CoursAdapter extends RecyclerView.Adapter<CoursAdapter.CoursViewHolder> {

    private List<MyCoursData> coursList;

    public CoursAdapter() {
        this.coursList = new ArrayList<>();
    }

    // Replace the list and refresh the view
    public void setData(List<MyCoursData> cours) {
        // The caller's list is kept by reference, not copied, and must not be null because
        // getItemCount calls size() on it.
        this.coursList = cours;
        notifyDataSetChanged();
    }

    @Override
    public CoursViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cours_item_list, parent, false);
        return new CoursViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoursViewHolder holder, int position) {
        // Bind the data to the views
        MyCoursData cours = coursList.get(position);
        holder.nomCours.setText(cours.getNomCours());
        holder.codeCours.setText(cours.getCodeCours());
        holder.nbpCours.setText(cours.getNbpCours());
        holder.imgCours.setImageResource(cours.getImgCours()); // imgCours is a resource ID
    }

    @Override
    public int getItemCount() {
        // Return the size of the list
        return coursList.size();
    }

    /**
     * Holds the four views of one inflated row, so rebinding a recycled row skips findViewById.
     */
    static class CoursViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCours;
        TextView nomCours, codeCours, nbpCours;

        public CoursViewHolder(View itemView) {
            super(itemView);
            // Initialize the views
            imgCours = itemView.findViewById(R.id.imageview);
            nomCours = itemView.findViewById(R.id.tvnom);
            codeCours = itemView.findViewById(R.id.tvcode);
            nbpCours = itemView.findViewById(R.id.tvper);
        }
    }
}
