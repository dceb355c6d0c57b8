/*
 * Robolectric tests of start-up and drawer navigation. SplashScreen must apply the saved language,
 * start MainActivity and finish. Each drawer entry must open its screen, close the drawer and set
 * the title, and Back must unwind them in order.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.zenvazo.oleg.fragments.InfoFragment;
import com.zenvazo.oleg.fragments.ProfitFragment;
import com.zenvazo.oleg.fragments.SettingFragment;
import com.zenvazo.oleg.fragments.StatFragment;
import com.zenvazo.oleg.fragments.TypePayrollFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The launch and the main window's drawer navigation. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Data data = new Data();

    /** Lets the drawer's slide run: it moves as the window draws, and Robolectric draws on demand. */
    private void settle(MainActivity activity) {
        // The bitmap is only a drawing target. What matters is the 60 frames of 16 ms, about one
        // second, each followed by a draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            // Advances the main looper by one frame's time before drawing, so the drawer's
            // animation can take a step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Launches as the launcher does and returns the main window SplashScreen opens. */
    private MainActivity launchFromSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent the splash started, so any extras in that
        // intent reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    @Test
    @Config(qualifiers = "ru")
    public void splashAppliesTheSavedOrTheDevicesLanguageOpensMainAndFinishes() {
        // The device is Russian, but the saved language, English, wins, as the English title and
        // drawer entry show.
        data.settings.setLang("en");
        MainActivity main = launchFromSplash();
        assertEquals("Calendar", main.getSupportActionBar().getTitle().toString());
        ListView drawer = main.findViewById(R.id.main_navigation);
        // Item 3 of the drawer's list is the settings entry.
        assertEquals("Settings", drawer.getAdapter().getItem(3));

        // "default" follows the device's language.
        RuntimeEnvironment.setQualifiers("en-rUS");
        data.settings.setLang("default");
        assertEquals("Calendar", launchFromSplash().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackReturns() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        assertTrue(shown(activity) instanceof ProfitFragment);
        assertEquals(string(R.string.profit_title), activity.getSupportActionBar().getTitle().toString());

        Class<?>[] screens = {ProfitFragment.class, StatFragment.class, TypePayrollFragment.class,
                SettingFragment.class, InfoFragment.class};
        int[] titles = {R.string.profit_title, R.string.stat_title, R.string.type_payroll_title,
                R.string.setting_title, R.string.info_title};
        // Opening from last to first leaves the profit screen on top, with the statistics screen
        // directly beneath it; the Back checks at the end rely on that.
        for (int i = screens.length - 1; i >= 0; i--) {
            // The drawer opens without animation but closes with one, so settle must run before
            // the drawer reads as closed.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(screens[i].isInstance(openFromDrawer(activity, i)));
            settle(activity);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(string(titles[i]), activity.getSupportActionBar().getTitle().toString());
        }

        // Back first closes an open drawer, then returns screen by screen.
        drawer.openDrawer(GravityCompat.START, false);
        // The first Back only closes the drawer, and the profit screen stays.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof ProfitFragment);
        activity.onBackPressed();
        idle();
        // The second Back pops to the statistics screen, whose onResume restores its title.
        assertTrue(shown(activity) instanceof StatFragment);
        assertEquals(string(R.string.stat_title), activity.getSupportActionBar().getTitle().toString());
    }
}
