/*
 * Robolectric tests of the finance screens against the local DdkServer that ServerSupport starts.
 * They cover the menu's two buttons, the fee list and the extras a tap sends, one fee's payments,
 * and the monthly absences. Each data test first writes the logged-in MyPrefs, then polls with
 * waitFor while Volley answers arrive on other threads. List rows are read through rows, which
 * binds every adapter item, not only the ones laid out.
 */
package com.example.schoolone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 12, 13, 14 and 15: the finance menu, fees, payments and attendance. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest extends ServerSupport {

    @Test
    public void financeMenuOpensTheFees() {
        Menu3Activity activity = Robolectric.buildActivity(Menu3Activity.class).setup().get();
        // Each click is checked right away with started, which consumes the recorded intent, so
        // the second check sees only the bt0 launch.
        activity.findViewById(R.id.bt1).performClick();
        started(activity, SitActivity.class);
        activity.findViewById(R.id.bt0).performClick();
        started(activity, MenuActivity.class);
    }

    @Test
    public void feesAreListedAndATapOpensTheirPayments() {
        loggedIn();
        SitActivity activity = Robolectric.buildActivity(SitActivity.class).setup().get();
        RecyclerView rvfrais = activity.findViewById(R.id.rvfrais);
        // The server holds two fees for M12, and the test waits until both rows are laid out.
        waitFor(() -> rvfrais.getChildCount() == 2);
        assertEquals(List.of("Minerval | 150 | USD", "Frais de fonctionnement | 45000 | CDF"),
                rows(rvfrais, R.id.tvfrais, R.id.tvnet, R.id.tvmont));

        // Row 1 is the second fee. Its period T2 and code F2 come from the server data, not from
        // the visible columns.
        rvfrais.getChildAt(1).performClick();
        Intent payments = started(activity, MvtActivity.class);
        assertEquals("Frais de fonctionnement", payments.getStringExtra("frais"));
        assertEquals("T2", payments.getStringExtra("per"));
        assertEquals("45000", payments.getStringExtra("net"));
        assertEquals("F2", payments.getStringExtra("code"));
        assertEquals("CDF", payments.getStringExtra("dev"));
    }

    @Test
    public void paymentsOfOneFee() {
        loggedIn();
        // The extras are built exactly as SitActivity.onItemClick sends them.
        Intent fee = new Intent().putExtra("frais", "Minerval").putExtra("per", "T1").putExtra("net", "150")
                .putExtra("code", "F1").putExtra("dev", "USD");
        MvtActivity activity = Robolectric.buildActivity(MvtActivity.class, fee).setup().get();
        // The title joins the fee and its period, and the net amount is shown as received.
        assertEquals("Minerval (T1)", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals("150", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        RecyclerView rvmv = activity.findViewById(R.id.rvmv);
        waitFor(() -> rvmv.getAdapter() != null);
        assertEquals(List.of("Montant : 100 USD | 2024-10-02 | Agent : Mukendi", "Montant : 50 USD | 2024-11-05 | Agent : Mukendi"),
                rows(rvmv, R.id.tvmont, R.id.tvjour, R.id.tvagent));

        // A fee code with an ampersand is sent whole.
        prefs().edit().putString("matri", "M13").commit();
        // Only frais, net and code change. per and dev keep T1 and USD from the first intent.
        fee.putExtra("frais", "Transport et sport").putExtra("net", "30").putExtra("code", "T&S");
        RecyclerView other = Robolectric.buildActivity(MvtActivity.class, fee).setup().get().findViewById(R.id.rvmv);
        waitFor(() -> other.getAdapter() != null);
        assertEquals(List.of("Montant : 30 USD | 2024-10-03 | Agent : Mukendi"),
                rows(other, R.id.tvmont, R.id.tvjour, R.id.tvagent));
    }

    @Test
    public void attendanceListsTheChosenMonthsAbsences() {
        loggedIn();
        // The count taken before the screen opens is the baseline, since queues from earlier tests
        // may still hold threads.
        long threads = volleyThreads();
        ActivityController<PresenceActivity> screen = Robolectric.buildActivity(PresenceActivity.class).setup();
        PresenceActivity activity = screen.get();
        TextView tv01 = activity.findViewById(R.id.tv01);
        waitFor(() -> tv01.getText().length() > 0);
        assertEquals("Abs : 0", tv01.getText().toString());

        Spinner sp01 = activity.findViewById(R.id.sp01);
        // Position 10 is the month whose absences are 3, 12 and 25 November.
        sp01.setSelection(10);
        // The wait ends on any change from "Abs : 0", so the assertion after it sees the new
        // month's answer.
        waitFor(() -> !tv01.getText().toString().equals("Abs : 0"));
        assertEquals("Abs : 3", tv01.getText().toString());
        // Insets dispatched again keep the month chosen.
        insetsAgain(activity);
        assertEquals(10, sp01.getSelectedItemPosition());
        assertEquals("Abs : 3", tv01.getText().toString());
        // November falls in the school year that starts in September.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH runs from 0, so January to July count to the previous year. In March 2025
        // the year is 2024, and in October 2025 it is 2025.
        int year = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) < Calendar.AUGUST ? 1 : 0);
        List<String> days = new ArrayList<>();
        for (int day : new int[] {3, 12, 25}) {
            days.add(day + "/11/" + year);
        }
        // With a single id, each row is just that view's text, one date per absence.
        assertEquals(days, rows(activity.findViewById(R.id.rvabs), R.id.tv01));

        // The screen's request threads end when it closes.
        screen.destroy();
        // The wait passes once the thread count falls back to the baseline, which shows that
        // onDestroy stopped this screen's queue.
        waitFor(() -> volleyThreads() == threads);
    }

    /**
     * Counts live threads whose class is in Volley's package, such as its network and cache
     * dispatchers.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }
}
