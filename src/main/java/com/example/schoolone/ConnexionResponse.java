/*
 * Holds a success flag and a message, readable through two getters.
 */
package com.example.schoolone;

public class ConnexionResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
