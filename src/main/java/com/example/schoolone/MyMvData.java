/*
 * Mutable record for one list row: the display strings mont, jour and agent, plus image, a
 * drawable resource id. The constructor takes jour before agent, although the fields are declared
 * with agent first, so callers go by the parameter order.
 */
package com.example.schoolone;

public class MyMvData {
    String mont, agent, jour;
    int image;
    public MyMvData(String mont, String jour, String agent, int image) {
        this.mont = mont;
        this.jour = jour;
        this.agent = agent;
        this.image = image;
    }

    public String getMont() {
        return mont;
    }

    public void setMont(String mont) {
        this.mont = mont;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
