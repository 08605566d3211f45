/*
 * Declares a GET request to les_annees.php, parsed into a list of Annee.
 */
package com.example.schoolone.network

import com.example.schoolone.Annee
import retrofit2.Call
import retrofit2.http.GET

public interface anneesService {
    @GET("les_annees.php")
    fun getAnnees(): Call<List<Annee>>
}
