/*
 * Mutable record for one frais row. It holds the frais, net and dev strings that MySitAdapter
 * shows, plus code and per, which that adapter does not display, and image, a drawable resource
 * id. The constructor order is frais, net, dev, code, per, image.
 */
package com.example.schoolone;

public class MySitData {
    String frais, net, dev, code, per;
    int image;
    public MySitData(String frais, String net, String dev, String code, String per, int image) {
        this.frais = frais;
        this.net = net;
        this.dev = dev;
        this.code = code;
        this.per = per;
        this.image = image;
    }

    public String getFrais() {
        return frais;
    }

    public void setFrais(String frais) {
        this.frais = frais;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
