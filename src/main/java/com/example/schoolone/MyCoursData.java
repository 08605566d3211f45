/*
 * Mutable record for a course entry: the three strings nomCours, codeCours and nbpCours, plus an
 * image id. Unlike the int image ids of the other row records, imgCours is a boxed Integer, so it
 * may be null, and unboxing a null into an int throws.
 */
package com.example.schoolone;

public class MyCoursData {
    private String  nomCours, codeCours, nbpCours;
    private Integer imgCours;

    public MyCoursData(String nomCours, String codeCours, String nbpCours, Integer imgCours) {
        this.nomCours = nomCours;
        this.codeCours = codeCours;
        this.nbpCours = nbpCours;
        this.imgCours = imgCours;
    }

    public String getNomCours() {
        return nomCours;
    }

    public void setNomCours(String nomCours) {
        this.nomCours = nomCours;
    }

    public String getCodeCours() {
        return codeCours;
    }

    public void setCodeCours(String codeCours) {
        this.codeCours = codeCours;
    }

    public String getNbpCours() {
        return nbpCours;
    }

    public void setNbpCours(String nbpCours) {
        this.nbpCours = nbpCours;
    }

    public Integer getImgCours() {
        return imgCours;
    }

    public void setImgCours(Integer imgCours) {
        this.imgCours = imgCours;
    }
}
