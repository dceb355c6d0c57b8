package com.zenvazo.oleg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;
import com.sun.net.httpserver.HttpServer;
import com.zenvazo.oleg.globals.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Supplier;

import hirondelle.date4j.DateTime;

/** Drives the app as a user would: launches it, reads the shown screen, taps calendar days. */
final class Screens {
    private Screens() {
    }

    /** Starts the main window as a fresh process would, with no date selected yet. */
    static MainActivity launch() {
        Globals.getInstance().setSelectDate(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Serves the store page on 127.0.0.1, points the update check at it, and runs the check in
     * step with the main thread, so its result is in once a launch is.
     */
    static HttpServer serveStorePage(Supplier<String> page) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("store.page", "http://127.0.0.1:" + server.getAddress().getPort() + "/details");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the drawer's list, as a tap on it does. */
    static Fragment openFromDrawer(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.main_navigation);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return shown(activity);
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A date of this month (or months before it) at noon. */
    static Date day(int monthsBack, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsBack);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The calendar's grid page for the shown month. */
    static GridView monthGrid(CaldroidFragment calendar) {
        return monthGrid(calendar, calendar.getMonth());
    }

    /** The calendar's grid page, shown or kept beside it, for the month of a date. */
    static GridView monthGrid(CaldroidFragment calendar, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return monthGrid(calendar, c.get(Calendar.MONTH) + 1);
    }

    private static GridView monthGrid(CaldroidFragment calendar, int month) {
        for (DateGridFragment page : calendar.getFragments()) {
            CaldroidGridAdapter adapter = page.getGridAdapter();
            if (adapter != null && adapter.getDatetimeList().size() > 15
                    && adapter.getDatetimeList().get(15).getMonth() == month
                    && page.getGridView() != null) {
                return page.getGridView();
            }
        }
        throw new AssertionError("no grid shows month " + month);
    }

    static int position(GridView grid, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DateTime wanted = new DateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
        return adapter.getDatetimeList().indexOf(wanted);
    }

    /** The cell view the grid draws for a date. */
    static View cell(CaldroidFragment calendar, Date date) {
        GridView grid = monthGrid(calendar);
        return grid.getAdapter().getView(position(grid, date), null, grid);
    }

    static void tapDay(CaldroidFragment calendar, Date date) {
        GridView grid = monthGrid(calendar);
        int position = position(grid, date);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    static void longPressDay(CaldroidFragment calendar, Date date) {
        GridView grid = monthGrid(calendar);
        int position = position(grid, date);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
