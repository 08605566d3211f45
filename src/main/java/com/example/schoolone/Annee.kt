/*
 * Mutable record of code and annee strings that Gson fills from JSON.
 */
package com.example.schoolone

data class Annee(var code:String,var annee:String)
