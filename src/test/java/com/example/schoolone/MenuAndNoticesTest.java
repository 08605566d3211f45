/*
 * Robolectric tests of the home and pedagogy menus, the personal record, the notices list and the
 * notice screen. text reads a TextView's text, and click presses a button and checks which screen
 * it started. The notice tests prepare com.txt in the app's files folder, where "*"-prefixed codes
 * mark notices as read.
 */
package com.example.schoolone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6, 7, 16 and 17: the menus, the pupil's record and the notices. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndNoticesTest extends ServerSupport {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int button, Class<? extends Activity> screen) {
        activity.findViewById(button).performClick();
        started(activity, screen);
    }

    @Test
    public void homeMenuShowsThePupilAndOpensTheScreens() {
        loggedIn();
        // Removing classe forces MenuActivity to fetch the class and save it again, which the
        // asserts check.
        prefs().edit().remove("classe").commit();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.txclasse).length() > 0);
        assertEquals("1MAT", text(activity, R.id.txclasse));
        // The matricule line shows the pupil's name in capitals after the code, unlike the
        // "Kasongo Jean" saved by the login.
        assertEquals("M12 - KASONGO JEAN", text(activity, R.id.txmatri));
        assertEquals("1MAT", prefs().getString("classe", null));
        // The photo must be decoded into a bitmap, not left empty.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivphoto)).getDrawable()).getBitmap());

        // Each home-menu button is pressed in turn on the same activity, each with its own
        // expected screen.
        click(activity, R.id.bt1, FicheActivity.class);
        click(activity, R.id.bt2, Menu2Activity.class);
        click(activity, R.id.bt3, Menu3Activity.class);
        click(activity, R.id.bt4, PresenceActivity.class);
        click(activity, R.id.bt5, ComActivity.class);
        click(activity, R.id.bt0, Log2Activity.class);
    }

    @Test
    public void homeMenuShowsErr01ForAnUnknownPupil() {
        loggedIn();
        // M99 is a matricule the server does not know, so the menu is expected to show an Err01
        // message in its place.
        prefs().edit().putString("matri", "M99").commit();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.txmatri).length() > 0);
        assertTrue(text(activity, R.id.txmatri).startsWith("Err01"));
    }

    @Test
    public void personalRecordShowsThePupil() {
        loggedIn();
        FicheActivity activity = Robolectric.buildActivity(FicheActivity.class).setup().get();
        // The five texts are joined and searched, so only the values are checked and the labels
        // may change.
        String fiche = text(activity, R.id.tv1) + text(activity, R.id.tv2) + text(activity, R.id.tv3)
                + text(activity, R.id.tv4) + text(activity, R.id.tv5);
        for (String value : new String[] {"Kasongo Jean", "M12", "1MAT", "Lycee Mwinda", "2024-2025"}) {
            assertTrue(fiche, fiche.contains(value));
        }
    }

    @Test
    public void pedagogyMenuOpensTheScreens() {
        // No login is needed, since this menu only starts screens or shows a toast.
        Menu2Activity activity = Robolectric.buildActivity(Menu2Activity.class).setup().get();
        click(activity, R.id.bt1, ResActivity.class);
        click(activity, R.id.bt2, CoursActivity.class);
        click(activity, R.id.bt3, HoraireActivity.class);
        click(activity, R.id.bt4, CoteActivity.class);
        activity.findViewById(R.id.bt5).performClick();
        assertEquals("En construction...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.bt0, MenuActivity.class);
    }

    @Test
    public void noticesListMarksTheReadOnesAndOpensOne() throws Exception {
        loggedIn();
        File com = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.txt");
        Files.write(com.toPath(), "*2".getBytes());
        ComActivity activity = Robolectric.buildActivity(ComActivity.class).setup().get();
        RecyclerView rvcom = activity.findViewById(R.id.rvcom);
        waitFor(() -> rvcom.getAdapter() != null);

        List<View> rows = rowViews(rvcom);
        // With "*2" in com.txt, only the second notice is expected with the ouvre icon, and the
        // others show ferme.
        int[] icons = {R.drawable.ferme, R.drawable.ouvre, R.drawable.ferme};
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            ImageView image = rows.get(i).findViewById(R.id.imageview);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Examens | CODE : 3 | 2025-01-20", rows(rvcom, R.id.tv01, R.id.tv02, R.id.tv03).get(2));

        // Tapping the first notice saves its fields under the avis_ keys before AvisActivity
        // opens, with the code as shown, "CODE : 1", and the text as served.
        rows.get(0).performClick();
        assertEquals("CODE : 1", prefs().getString("avis_cd", null));
        assertEquals("Reunion des parents d$eleves samedi a 9h.", prefs().getString("avis_texte", null));
        started(activity, AvisActivity.class);
    }

    @Test
    public void readingANoticeShowsItAndRecordsItsCodeOnce() throws Exception {
        // Seeds the avis_ keys as a tap in the notices list would, with "$" in the text.
        prefs().edit().putString("avis_cd", "CODE : 1").putString("avis_titre", "Reunion des parents")
                .putString("avis_jour", "2025-01-10").putString("avis_texte", "Reunion des parents d$eleves").commit();
        AvisActivity activity = Robolectric.buildActivity(AvisActivity.class).setup().get();
        assertEquals("Reunion des parents", text(activity, R.id.tv01));
        assertEquals("CODE : 1", text(activity, R.id.tv02));
        assertEquals("DATE : 2025-01-10", text(activity, R.id.tv03));
        // The "$" of the saved text is expected as an apostrophe on screen.
        assertEquals("Reunion des parents d'eleves", text(activity, R.id.tv05));

        // Opening the same notice a second time must not append its code again, so com.txt holds
        // "*1" once.
        Robolectric.buildActivity(AvisActivity.class).setup();
        File com = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.txt");
        assertEquals("*1", new String(Files.readAllBytes(com.toPath())));
    }
}
