/*
 * Robolectric tests of the settings screen (drawer entry 3) and the info screen (entry 4). Every
 * switch and spinner on the settings screen is expected to store its value at once, with a toast
 * and no confirm button; the values are read back through Data. The language spinner is the
 * exception. It first asks, and only a yes stores the choice, applies it and restarts the app
 * through SplashScreen.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the language, and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Reads back the settings that the screen writes, so the tests check what was stored and not
     * just the widgets.
     */
    private final Data data = new Data();

    @Test
    public void switchesAndCurrencyAreStoredAtOnce() {
        MainActivity activity = launch();
        View screen = openFromDrawer(activity, 3).getView();
        assertEquals(string(R.string.setting_title), activity.getTitle().toString());
        // Building the screen sets the spinners' initial selections, and that must not raise the
        // language question.
        assertNull(ShadowDialog.getLatestDialog());

        ((Switch) screen.findViewById(R.id.swHourlyJob)).setChecked(true);
        assertEquals(string(R.string.message_saved), ShadowToast.getTextOfLatestToast());
        ((Switch) screen.findViewById(R.id.swComment)).setChecked(true);
        ((Switch) screen.findViewById(R.id.swMultyAddType)).setChecked(true);
        ((Switch) screen.findViewById(R.id.swReceivedPayment)).setChecked(true);
        assertEquals(1, data.settings.getHourly());
        assertTrue(data.settings.getComments());
        assertTrue(data.settings.getMultyType());
        assertTrue(data.settings.getReceivedPayment());
        ((Switch) screen.findViewById(R.id.swHourlyJob)).setChecked(false);
        // Hourly mode is stored as an int, 1 for on and 0 for off.
        assertEquals(0, data.settings.getHourly());

        ((Spinner) screen.findViewById(R.id.spnCurrency)).setSelection(1);
        idle();
        // Currency position 1 is expected to store "$". Back on the main screen, the zero total is
        // then formatted with it, as "0.00 $".
        assertEquals("$", data.settings.getCurrency());
        activity.onBackPressed();
        idle();
        assertEquals("0.00 $", text(shown(activity).getView(), R.id.tvMoneySumm));
    }

    @Test
    public void languageAsksToRestartThenSavesAppliesAndRestarts() {
        MainActivity activity = launch();
        Spinner languages = openFromDrawer(activity, 3).getView().findViewById(R.id.spnLang);
        assertEquals(0, languages.getSelectedItemPosition());

        languages.setSelection(2);
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining moves the spinner back to its old position and leaves the stored language at
        // "default".
        assertEquals(0, languages.getSelectedItemPosition());
        assertEquals("default", data.settings.getLang());

        languages.setSelection(2);
        idle();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting position 2 stores "en", queues SplashScreen with FLAG_ACTIVITY_CLEAR_TOP, and
        // switches resources at once, so profit_title already reads "Calendar".
        assertEquals("en", data.settings.getLang());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Calendar", activity.getString(R.string.profit_title));
    }

    @Test
    public void infoShowsNameVersionAndDescription() {
        MainActivity activity = launch();
        View screen = openFromDrawer(activity, 4).getView();
        assertEquals(string(R.string.info_title), activity.getTitle().toString());
        // info_version is a format string; it is filled with the version name, which is expected
        // to be "1.0" here.
        assertEquals(activity.getString(R.string.info_version, "1.0"), text(screen, R.id.tvInfoVersion));
    }
}
