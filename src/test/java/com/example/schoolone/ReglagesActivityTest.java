/*
 * Checks that the settings screen shows the saved or default server address, saves a typed one
 * with bt1, leaves the saved one unchanged with bt0, and opens Log1Activity in both cases.
 */
package com.example.schoolone;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReglagesActivityTest extends ServerSupport {
    @Test
    public void showsDefaultThenSavesTypedAddressAndOpensLogin() {
        ReglagesActivity activity = Robolectric.buildActivity(ReglagesActivity.class).setup().get();
        EditText et01 = activity.findViewById(R.id.et01);
        // With nothing saved, the field shows the same default address the other screens fall back
        // to.
        assertEquals("https://portal.example/ddk/", et01.getText().toString());

        et01.setText(server());
        // Dispatching insets between typing and saving must not reset the field to the stored
        // value.
        insetsAgain(activity);
        activity.findViewById(R.id.bt1).performClick();

        assertEquals(server(), prefs().getString("server", null));
        started(activity, Log1Activity.class);
    }

    @Test
    public void retourOpensLoginAndLeavesServerAsItWas() {
        prefs().edit().putString("server", server()).commit();
        ReglagesActivity activity = Robolectric.buildActivity(ReglagesActivity.class).setup().get();
        EditText et01 = activity.findViewById(R.id.et01);
        assertEquals(server(), et01.getText().toString());

        // The typed address is never saved, because Retour leaves without writing MyPrefs.
        et01.setText("http://elsewhere/");
        activity.findViewById(R.id.bt0).performClick();

        assertEquals(server(), prefs().getString("server", null));
        started(activity, Log1Activity.class);
    }
}
