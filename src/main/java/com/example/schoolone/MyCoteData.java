/*
 * Holds one row of the cote list: the strings cours, max and cote, each read and replaced through
 * a getter and setter, and shown as they are.
 */
package com.example.schoolone;

public class MyCoteData {
    String cours, max, cote;

    public MyCoteData(String cours, String max, String cote) {
        this.cours = cours;
        this.max = max;
        this.cote = cote;
    }

    public String getCours() {
        return cours;
    }

    public void setCours(String cours) {
        this.cours = cours;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getCote() {
        return cote;
    }

    public void setCote(String cote) {
        this.cote = cote;
    }
}
