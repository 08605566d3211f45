package com.example.schoolone;

/**
 * One notice: its code as shown ("CODE : 12"), title, day, text and a drawable resource id.
 */
public class MyComData {
    String cd, titre, jour, texte;
    int image;

    public MyComData(String cd, String titre, String jour, String texte, int image) {
        this.cd = cd;
        this.titre = titre;
        this.jour = jour;
        this.texte = texte;
        this.image = image;
    }

    public String getCd() {
        return cd;
    }

    public String getTitre() {
        return titre;
    }

    public String getJour() {
        return jour;
    }

    public String getTexte() {
        return texte;
    }

    public int getImage() {
        return image;
    }
}
