/*
 * Robolectric tests of the results, courses, timetable and marks screens after loggedIn. items
 * lists an adapter's entries through toString, text reads a TextView, and openCotes builds
 * CoteActivity and waits for its marks list. The results cases follow ResActivity's sums: period
 * 1P totals 52/80, and 2P leaves out its ABS mark.
 */
package com.example.schoolone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9, 10 and 11: results, courses, timetable and marks. */
@RunWith(RobolectricTestRunner.class)
public class PedagogyTest extends ServerSupport {

    static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // toString is used so that spinner strings and other adapter items compare as text.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultsSumTheChosenPeriodsMarks() {
        loggedIn();
        ResActivity activity = Robolectric.buildActivity(ResActivity.class).setup().get();
        // No selection is made, because the first period's totals must load on their own, so the
        // test waits for the total text.
        waitFor(() -> text(activity, R.id.tv1).length() > 0);
        Spinner periods = activity.findViewById(R.id.spperiodes);
        assertEquals(List.of("1P", "2P", "EX1"), items(periods.getAdapter()));
        // Whole sums print without decimals, and 52 out of 80 is 65.0 %.
        assertEquals("Total : 52/80", text(activity, R.id.tv1));
        assertEquals("Pourcentage : 65.0 %", text(activity, R.id.tv2));
    }

    @Test
    public void resultsSkipAMarkThatIsNotANumber() {
        loggedIn();
        ResActivity activity = Robolectric.buildActivity(ResActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv1).length() > 0);
        ((Spinner) activity.findViewById(R.id.spperiodes)).setSelection(1);
        // Waiting for the total to change from the 1P value ensures the 2P response has arrived.
        waitFor(() -> !text(activity, R.id.tv1).equals("Total : 52/80"));
        // 2P: 18/20, 11/20 and ABS/20, which is left out of both totals.
        assertEquals("Total : 29/40", text(activity, R.id.tv1));
        // 29*1000/40 = 725, so the result is 72.5 %.
        assertEquals("Pourcentage : 72.5 %", text(activity, R.id.tv2));
        // The toast carries the NumberFormatException message for the ABS mark.
        assertEquals("Erreur : For input string: \"ABS\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursesListTheClassWithTheirGroupsIcon() {
        loggedIn();
        CoursActivity activity = Robolectric.buildActivity(CoursActivity.class).setup().get();
        RecyclerView rvcours = activity.findViewById(R.id.rvcours);
        // Waits for at least one course, not just for an adapter.
        waitFor(() -> rvcours.getAdapter() != null && rvcours.getAdapter().getItemCount() > 0);
        // Religion, of group 9, is left out.
        assertEquals(8, rvcours.getAdapter().getItemCount());
        // Row 2 is the third course, and nbp is expected to be 6 for Mathematiques.
        assertEquals("Mathematiques | MAT | nbp : 6", rows(rvcours, R.id.tvnom, R.id.tvcode, R.id.tvper).get(2));
        // One icon per row, in the order the courses are listed, and each row's image must come
        // from that resource.
        int[] icons = {R.drawable.fr, R.drawable.rdc, R.drawable.calcul, R.drawable.sciences,
                R.drawable.tp2, R.drawable.lcn, R.drawable.chan1t, R.drawable.sport1};
        List<View> rows = rowViews(rvcours);
        for (int i = 0; i < rows.size(); i++) {
            ImageView image = rows.get(i).findViewById(R.id.imageview);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void timetableShowsEachDayAndItsSixHours() {
        loggedIn();
        HoraireActivity activity = Robolectric.buildActivity(HoraireActivity.class).setup().get();
        GridView gdhr = activity.findViewById(R.id.gdhr);
        waitFor(() -> gdhr.getAdapter() != null);
        // Cells run day by day, each day a name followed by its six hours, so each day takes seven
        // cells.
        List<String> cells = items(gdhr.getAdapter());
        assertEquals(List.of("LUNDI", "1H : Mathematiques", "2H : Francais", "3H : Physique", "4H : Anglais",
                "5H : Geographie", "6H : Informatique", "MARDI", "1H : Francais"), cells.subList(0, 9));
        // Index 34 is the fifth day's sixth hour: the fifth day starts at 4 * 7 = 28, and 28 + 6 =
        // 34.
        assertEquals("6H : Education physique", cells.get(34));

        activity.findViewById(R.id.bt0).performClick();
        started(activity, Menu2Activity.class);
    }

    static CoteActivity openCotes() {
        CoteActivity activity = Robolectric.buildActivity(CoteActivity.class).setup().get();
        RecyclerView rvcote = activity.findViewById(R.id.rvcote);
        // Returning only once the adapter is set lets callers read the spinner and the marks rows
        // directly.
        waitFor(() -> rvcote.getAdapter() != null);
        return activity;
    }

    @Test
    public void marksOfTheFirstTpPeriod() {
        loggedIn();
        CoteActivity activity = openCotes();
        // The logged-in pupil's class, 1MAT, contains "MAT", so the TP periods are expected.
        assertEquals(List.of("1P", "2P", "EX1"), items(((Spinner) activity.findViewById(R.id.sp01)).getAdapter()));
        assertEquals(List.of("Cours : Mathematiques | Cote : 14/20", "Cours : Francais | Cote : 12/20",
                "Cours : Physique | Cote : 16/20", "Cours : Anglais | Cote : 10/20"),
                rows(activity.findViewById(R.id.rvcote), R.id.tvcours, R.id.tvcote));
    }

    @Test
    public void marksOfAClassWithoutPrOrMatTakeTheSpPeriods() {
        loggedIn();
        // Class 4SC contains neither "PR" nor "MAT", so the SP periods 1S and 2S are expected,
        // with M13's marks.
        prefs().edit().putString("matri", "M13").putString("classe", "4SC").commit();
        CoteActivity activity = openCotes();
        assertEquals(List.of("1S", "2S"), items(((Spinner) activity.findViewById(R.id.sp01)).getAdapter()));
        assertEquals(List.of("Cours : Biologie | Cote : 30/40", "Cours : Chimie | Cote : 25/40"),
                rows(activity.findViewById(R.id.rvcote), R.id.tvcours, R.id.tvcote));
    }
}
