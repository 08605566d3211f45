package com.example.schoolone;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import stubs.DdkServer;

/**
 * The screens' tests run against the stand-in server of stubs/, with MyPrefs pointed at it.
 */
abstract class ServerSupport {
    static DdkServer ddk;

    @BeforeClass
    public static void startServer() throws IOException {
        if (ddk == null) {
            ddk = DdkServer.start(0, Paths.get("stubs/ddk.tsv"));
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", MODE_PRIVATE);
    }

    static String server() {
        return "http://127.0.0.1:" + ddk.port() + "/ddk/";
    }

    /** MyPrefs as the login screens and the menu leave them for pupil M12 of class 1MAT. */
    static void loggedIn() {
        prefs().edit().putString("server", server())
                .putString("base", "YOUR_DB_PREFIX_a2024").putString("annee", "2024-2025")
                .putString("ecole", "E01").putString("nom_ecole", "Lycee Mwinda")
                .putString("eleve", "Kasongo Jean").putString("matri", "M12").putString("classe", "1MAT")
                .commit();
    }

    /** Runs the main looper until done holds, as the server's answers arrive on other threads. */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Insets dispatched again, as when the keyboard opens, then a second for any answer that asks for. */
    static void insetsAgain(Activity activity) {
        ViewCompat.dispatchApplyWindowInsets(activity.findViewById(R.id.main), new WindowInsetsCompat.Builder().build());
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Each row of the list, bound by its adapter, shown or not. */
    static List<View> rowViews(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts of those views in each row, joined by " | ". */
    static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (View view : rowViews(list)) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? " | " : "").append(((TextView) view.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Asserts the screen that the activity started last, and returns its intent. */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
