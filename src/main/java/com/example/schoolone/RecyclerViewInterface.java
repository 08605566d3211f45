/*
 * Callback contract reporting a clicked list row by its position.
 */
package com.example.schoolone;

public interface RecyclerViewInterface {
    void onItemClick(int position);
}
