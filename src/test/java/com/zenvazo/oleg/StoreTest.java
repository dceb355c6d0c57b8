/*
 * Drives the app's launch-time rating prompt and its store-version check under Robolectric, with a
 * local HTTP server that answers with whatever the page field holds when it is asked. Each test
 * sets the rating counter or the page text, calls launch() from Screens, and then checks one of
 * four results: the latest dialog, the visibility of the update menu item, the intent that was
 * started, or the latest toast.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

/** The rating prompt and the update check against a store page on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Data data = new Data();
    private HttpServer server;
    /**
     * The server's lambda reads this field on each request, not when it is created. Changing it
     * between launches therefore changes what the next launch's version check receives.
     */
    private String page = "";

    @Before
    public void serveStorePage() throws Exception {
        server = Screens.serveStorePage(() -> page);
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Sets the counter before the launch that reads it. Returns the most recent dialog, which is
     * null if none has been shown.
     */
    private AlertDialog launchAndGetDialog(int rating) {
        data.settings.setRating(rating);
        launch();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eleventhLaunchAsksForARatingAndItsButtonsSetTheCounter() {
        // With the counter at 9, the launch shows no dialog and only raises the counter to 10.
        assertNull(launchAndGetDialog(9));
        assertEquals(10, data.settings.getRating());

        // At 10 the launch shows the rating prompt, and its neutral button resets the counter to
        // 0.
        AlertDialog dialog = launchAndGetDialog(10);
        assertEquals(string(R.string.rating_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, data.settings.getRating());

        // The negative button stores -1.
        launchAndGetDialog(10).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, data.settings.getRating());
        // Without this reset, getLatestDialog would still return the earlier prompt, so the null
        // check below could not fail as it should. At -1 no prompt appears and the counter stays
        // at -1.
        ShadowDialog.reset();
        assertNull(launchAndGetDialog(-1));
        assertEquals(-1, data.settings.getRating());
    }

    @Test
    public void rateOpensTheStoreOrSaysItCannot() {
        // The positive button also stores -1 and starts a view of the app's market page.
        launchAndGetDialog(10).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, data.settings.getRating());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.zenvazo.oleg", store.getDataString());

        // With this setting, startActivity throws for an intent that no activity resolves. The
        // market link then fails, and the app shows its can't-open toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launchAndGetDialog(10).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(R.string.info_message_not_open_rating), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherVersionOnTheStorePageRevealsTheUpdateItem() {
        // The page carries its version in an element with itemprop softwareVersion, here padded
        // with spaces.
        page = "<html><body><div itemprop=\"softwareVersion\"> 2.0 </div></body></html>";
        MainActivity activity = launch();
        MenuItem update = activity.MENU.findItem(R.id.menu_new_vertion);
        assertTrue(update.isVisible());

        // Clicking the revealed item opens the new-version dialog, whose positive button starts
        // the same market intent.
        shadowOf(activity).clickMenuItem(R.id.menu_new_vertion);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.new_vertion_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.zenvazo.oleg", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionOrAPageWithoutItOrNoPageLeavesTheItemHidden() {
        // Each of these must leave the item hidden: a page with 1.0, a page without the
        // softwareVersion element, and a stopped server.
        page = "<html><body><div itemprop=\"softwareVersion\">1.0</div></body></html>";
        assertFalse(launch().MENU.findItem(R.id.menu_new_vertion).isVisible());
        page = "<html><body><p>no version here</p></body></html>";
        assertFalse(launch().MENU.findItem(R.id.menu_new_vertion).isVisible());
        // Offline: nothing listens at the page's address any more.
        server.stop(0);
        assertFalse(launch().MENU.findItem(R.id.menu_new_vertion).isVisible());
    }
}
