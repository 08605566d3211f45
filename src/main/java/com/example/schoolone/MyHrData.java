/*
 * Holds one mutable string, hr, with a getter and setter.
 */
package com.example.schoolone;

public class MyHrData {
    String hr;

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public MyHrData(String hr) {
        this.hr = hr;
    }
}
