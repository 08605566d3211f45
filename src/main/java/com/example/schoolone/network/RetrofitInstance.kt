/*
 * Builds one shared Retrofit client on first use, with Gson conversion, and creates anneesService
 * implementations bound to it.
 */
package com.example.schoolone.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {

    const val BASE_URL = "http://localhost/ddk/"

    /**
     * Lazy, so setup runs once on first access and later calls reuse it.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun buildAnneesService(): anneesService {
        return retrofit.create(anneesService::class.java)
    }
}
