/*
 * Robolectric tests of the two login screens and the notice notifications. launch and openLog2 put
 * MyPrefs in the state each screen expects, with the server pointed at ServerSupport's DdkServer.
 * connect and verify type into the fields, click, and poll with waitFor until a result or an error
 * appears. Each test then checks the text shown, the keys written to MyPrefs and the screen
 * started next.
 */
package com.example.schoolone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2, 3 and 4: the two login screens and the notices' notifications. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerSupport {

    /** The app's start: the manifest's launcher, with "server" pointed at the stand-in. */
    static Log1Activity launch() throws Exception {
        // The server address is saved before launch, so the years request goes to the local
        // server.
        prefs().edit().putString("server", server()).commit();
        Context app = RuntimeEnvironment.getApplication();
        // The intent is taken from the manifest, so this fails if the launcher activity changes.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Log1Activity.class.getName(), launcher.getComponent().getClassName());
        Log1Activity activity = Robolectric.buildActivity(Log1Activity.class, launcher).setup().get();
        TextView tvid = activity.findViewById(R.id.tvid);
        // tvid gets text only once the years have loaded and one is selected.
        waitFor(() -> tvid.getText().length() > 0);
        return activity;
    }

    /**
     * Returns tvid's text, whether or not the login moved on.
     */
    static String connect(Log1Activity activity, String school) {
        ((EditText) activity.findViewById(R.id.et01)).setText(school);
        activity.findViewById(R.id.bt1).performClick();
        TextView tvid = activity.findViewById(R.id.tvid);
        // peekNextStartedActivity leaves the intent in place, so the caller's started check can
        // still consume it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || tvid.getText().toString().startsWith("Err01"));
        return tvid.getText().toString();
    }

    @Test
    public void schoolLoginFromTheLauncher() throws Exception {
        Log1Activity activity = launch();
        Spinner spin1 = activity.findViewById(R.id.spin1);
        // The first of the two years is selected by default, and its base is both shown and saved.
        assertEquals(2, spin1.getAdapter().getCount());
        assertEquals("2024-2025", spin1.getSelectedItem());
        assertEquals("YOUR_DB_PREFIX_a2024", ((TextView) activity.findViewById(R.id.tvid)).getText().toString());
        assertEquals("YOUR_DB_PREFIX_a2024", prefs().getString("base", null));
        assertEquals("2024-2025", prefs().getString("annee", null));
        // bt0 is disabled on this screen.
        assertFalse(activity.findViewById(R.id.bt0).isEnabled());

        // The keyboard, opened to type the name, keeps the year chosen.
        spin1.setSelection(1);
        // Running the looper delivers the selection before insets are dispatched again.
        shadowOf(getMainLooper()).idle();
        insetsAgain(activity);
        assertEquals("2025-2026", spin1.getSelectedItem());
        assertEquals("YOUR_DB_PREFIX_a2025", prefs().getString("base", null));

        // The padded, mixed-case name still matches the school, and its stored name keeps the
        // server's spelling.
        connect(activity, "  lycee MWINDA ");
        started(activity, Log2Activity.class);
        assertEquals("E01", prefs().getString("ecole", null));
        assertEquals("Lycee Mwinda", prefs().getString("nom_ecole", null));
    }

    @Test
    public void schoolLoginRefusesAnEmptyOrUnknownName() throws Exception {
        Log1Activity activity = launch();
        TextView tvid = activity.findViewById(R.id.tvid);
        // An unknown name shows an Err01 message, starts nothing and writes no ecole key.
        assertTrue(connect(activity, "Ecole inconnue").startsWith("Err01"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs().contains("ecole"));

        ((EditText) activity.findViewById(R.id.et01)).setText("");
        activity.findViewById(R.id.bt1).performClick();
        // The empty-name check answers at once, without a server round trip.
        assertEquals("Veuillez saisir le nom de l'école", tvid.getText().toString());

        // The message shown is not sent as the database: a known name then logs in.
        connect(activity, "Lycee Mwinda");
        started(activity, Log2Activity.class);
    }

    /**
     * Sets the keys Log1Activity leaves behind after choosing the year and school.
     */
    static Log2Activity openLog2() {
        prefs().edit().putString("server", server()).putString("base", "YOUR_DB_PREFIX_a2024")
                .putString("annee", "2024-2025").putString("ecole", "E01").putString("nom_ecole", "Lycee Mwinda").commit();
        return Robolectric.buildActivity(Log2Activity.class).setup().get();
    }

    static String verify(Log2Activity activity, String nom, String matri) {
        ((EditText) activity.findViewById(R.id.et01)).setText(nom);
        ((EditText) activity.findViewById(R.id.et02)).setText(matri);
        TextView tvErr = activity.findViewById(R.id.tvErr);
        // Clearing tvErr first makes the wait below catch the new answer rather than an earlier
        // one.
        tvErr.setText("");
        activity.findViewById(R.id.bt1).performClick();
        waitFor(() -> tvErr.getText().length() > 0);
        return tvErr.getText().toString();
    }

    @Test
    public void pupilLogin() {
        Log2Activity activity = openLog2();
        assertEquals("Lycee Mwinda / 2024-2025", ((TextView) activity.findViewById(R.id.tv01)).getText().toString());

        // A name alone is enough. The label joins the matricule and full name, and both are saved
        // for later screens.
        assertEquals("M12 - Kasongo Jean", verify(activity, "Kasongo", ""));
        assertEquals("Kasongo Jean", prefs().getString("eleve", null));
        assertEquals("M12", prefs().getString("matri", null));
        started(activity, MenuActivity.class);
        // Log2Activity finishes itself after starting the menu.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pupilLoginByMatriculeAndItsRefusals() {
        Log2Activity activity = openLog2();
        // A matricule with no name also logs in, and the label takes its name part from the
        // server's record.
        assertEquals("M13 -  Marie", verify(activity, "", "M13"));

        activity = openLog2();
        // A fresh screen is used, so this click is made with both fields empty.
        activity.findViewById(R.id.bt1).performClick();
        assertEquals("Veuillez saisir le nom de l'élève", ((TextView) activity.findViewById(R.id.tvErr)).getText().toString());
        // M20 is a pupil of the other school.
        assertEquals("Année scolaire non trouvée!", verify(activity, "", "M20"));

        // bt0 leads back to the school login.
        activity.findViewById(R.id.bt0).performClick();
        started(activity, Log1Activity.class);
    }

    @Test
    public void newNoticesPostNotifications() throws Exception {
        // Notice 2 was read already.
        Context app = RuntimeEnvironment.getApplication();
        // The file is written before the screen opens, so the screen reads it when it starts.
        Files.write(new File(app.getFilesDir(), "com.txt").toPath(), "*2".getBytes());
        openLog2();
        // avis_cd is written once the notices have been handled, which marks the end of the work.
        waitFor(() -> prefs().contains("avis_cd"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> channels = new ArrayList<>();
        // One channel is made per new notice, named by its number. They are sorted because the
        // manager's order is not relied on.
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            channels.add(channel.getId());
        }
        channels.sort(null);
        assertEquals(List.of("1", "3"), channels);
        // The saved notice is number 3, with its title and date.
        assertEquals("3", prefs().getString("avis_cd", null));
        assertEquals("Examens", prefs().getString("avis_titre", null));
        assertEquals("2025-01-20", prefs().getString("avis_jour", null));

        // A tap on the notification opens AvisActivity.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.sms, shown.getSmallIcon().getResId());
        assertEquals(AvisActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
