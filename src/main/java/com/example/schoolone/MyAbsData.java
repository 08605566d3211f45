/*
 * Holds one mutable string, abs, read and replaced through its getter and setter.
 */
package com.example.schoolone;

public class MyAbsData {
    String abs;

    public MyAbsData(String abs) {
        this.abs = abs;
    }

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }
}
