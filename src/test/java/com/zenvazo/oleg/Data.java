/*
 * Writes day types and work entries into the app's local storage through its own repositories, for
 * the tests to read back through the screens.
 */
package com.zenvazo.oleg;

import android.content.Context;

import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;
import com.zenvazo.oleg.globals.WorkDaysRepository;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Puts data in through the app's own repositories, as its screens do. */
final class Data {
    /**
     * Opaque ARGB colours that the tests compare with the colour of the calendar's marks.
     */
    static final int RED = 0xFFF6402C;
    static final int BLUE = 0xFF1093F5;

    final Context context = RuntimeEnvironment.getApplication();
    final LocalStorageHandler db = new LocalStorageHandler(context);
    final SettingRepository settings = new SettingRepository(db, context);
    final WorkDaysRepository workDays = new WorkDaysRepository(db);

    int type(String name, double rate, int color) {
        // Id 0 stores a new type on each call, tagged with the current hourly setting. The
        // returned id is what work takes.
        return settings.typesDay_AddOrUpdate(0, name, rate, color, settings.getHourly());
    }

    void work(int type, Date date, float hours) {
        workDays.workDay_AddOrUpdate(0, type, date, settings.getHourly(), hours, false, "", 0);
    }
}
