package com.example.schoolone.network;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Screens that read a file of the app's files folder, such as com.txt, the codes of the notices
 * already read.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Returns the text of that file in the app's files folder, "" when there is none.
     */
    public String checkFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
