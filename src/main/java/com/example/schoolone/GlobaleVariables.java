/*
 * Keeps an eleve string and a matri int as public fields of the Application object, with accessors
 * for eleve only.
 */
package com.example.schoolone;

import android.app.Application;

public class GlobaleVariables extends Application{
   public String eleve;
   public int matri;

    public String getEleve() {
        return eleve;
    }
    public void setEleve(String eleve) {
        this.eleve = eleve;
    }

}
