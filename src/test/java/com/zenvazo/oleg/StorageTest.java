/*
 * Robolectric tests of the SQLite store behind LocalStorageHandler and of the backup agent.
 * oldDatabase writes a file at an older schema version in the place the handler opens. The next
 * getWritableDatabase then upgrades it to version 7, and the tests check that rows survive in
 * their new form. The backup test inspects the agent's registered helpers by reflection and then
 * requests a backup.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.objects.WorkDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** The database's schema and upgrades, and the backup agent. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The caller must close the returned database before the handler opens the same file, or the
     * upgrade would not run on a clean connection.
     */
    private SQLiteDatabase oldDatabase(int version) {
        File file = context.getDatabasePath(LocalStorageHandler.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(version);
        return db;
    }

    /**
     * Returns the first column of the first row, meant for COUNT(*) queries.
     */
    private int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    @Test
    public void newInstallGetsVersionSeven() {
        SQLiteDatabase db = new LocalStorageHandler(context).getWritableDatabase();
        assertEquals(7, db.getVersion());
        Cursor workdays = db.rawQuery("SELECT * FROM workdays", null);
        assertTrue(workdays.getColumnIndex("receivedPayment") >= 0);
        assertTrue(workdays.getColumnIndex("amount") >= 0);
        assertEquals(0, count(db, "SELECT COUNT(*) FROM payroll"));
    }

    @Test
    public void versionOneDatabaseTakesEveryStep() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        SQLiteDatabase old = oldDatabase(1);
        old.execSQL("CREATE TABLE typesDay (_id INTEGER PRIMARY KEY AUTOINCREMENT, name text, amount real, color INTEGER, isActive INTEGER)");
        old.execSQL("CREATE TABLE workdays (_id INTEGER PRIMARY KEY AUTOINCREMENT, typeDayId integer, day integer, mouth integer, year integer)");
        old.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, name text, value text)");
        old.execSQL("INSERT INTO typesDay (name, amount, color, isActive) VALUES (?, ?, ?, 1)", new Object[]{"Shift", 1500, Data.RED});
        // Version 1 stores the calendar month (1 to 12) and the full year.
        old.execSQL("INSERT INTO workdays (typeDayId, day, mouth, year) VALUES (1, 3, ?, ?)", new Object[]{month, year});
        old.execSQL("INSERT INTO workdays (typeDayId, day, mouth, year) VALUES (1, 4, ?, ?)", new Object[]{month, year});
        old.close();
        // A version 1 install also keeps salary and advance in these preferences, and the upgrade
        // is expected to move them into payroll.
        context.getSharedPreferences("settings_payroll", Context.MODE_PRIVATE).edit()
                .putFloat("amountPayroll", 25000f).putFloat("amountAvans", 8000f).commit();

        SQLiteDatabase db = new LocalStorageHandler(context).getWritableDatabase();
        assertEquals(7, db.getVersion());
        assertEquals(0, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'settings'"));
        // After the upgrade a month m and year y are stored as m - 1 and y - 1900; each entry gets
        // zero hours, an empty comment, its type's rate of 1500 and no received payment.
        assertEquals(2, count(db, "SELECT COUNT(*) FROM workdays WHERE mouth = " + (month - 1) + " AND year = " + (year - 1900)
                + " AND hours = 0 AND isHours = 0 AND comment = '' AND amount = 1500 AND receivedPayment = 0"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM typesDay WHERE isHours = 0"));
        // The settings table is gone, and the two preference amounts became two payroll rows for
        // this month.
        assertEquals(2, count(db, "SELECT COUNT(*) FROM payroll WHERE month = " + (month - 1) + " AND year = " + (year - 1900)));

        ArrayList<WorkDay> days = new Data().workDays.getWorkDaysByMonth(new Date(), 0);
        assertEquals(2, days.size());
        MainActivity activity = launch();
        // 25000 + 8000 = 33000 in pay; the two 1500 shifts bring the total to 36000.
        assertEquals("33000.00 ₽", text(shown(activity).getView(), R.id.tvMoneyPayroll));
        assertEquals("36000.00 ₽", text(shown(activity).getView(), R.id.tvMoneySumm));
    }

    @Test
    public void versionFiveDatabaseTakesOnlyTheLaterSteps() {
        SQLiteDatabase old = oldDatabase(5);
        old.execSQL("CREATE TABLE typesDay (_id INTEGER PRIMARY KEY AUTOINCREMENT, name text, amount real, color INTEGER, isActive INTEGER, isHours INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE workdays (_id INTEGER PRIMARY KEY AUTOINCREMENT, typeDayId integer, day integer, mouth integer, year integer, hours INTEGER DEFAULT 0, isHours INTEGER DEFAULT 0, comment TEXT DEFAULT '')");
        old.execSQL("CREATE TABLE payroll (_id INTEGER PRIMARY KEY AUTOINCREMENT, amount real, month INTEGER, year INTEGER, type INTEGER)");
        old.execSQL("INSERT INTO typesDay (name, amount, color, isActive) VALUES ('Shift', 1500, 0, 1)");
        // Rows at version 5 already use the later month and year form, so the expected counts show
        // them kept as they are, only gaining the amount and receivedPayment columns.
        old.execSQL("INSERT INTO workdays (typeDayId, day, mouth, year) VALUES (1, 3, 2, 124)");
        old.execSQL("INSERT INTO payroll (amount, month, year, type) VALUES (30000, 2, 124, 1)");
        old.close();

        SQLiteDatabase db = new LocalStorageHandler(context).getWritableDatabase();
        assertEquals(7, db.getVersion());
        assertEquals(1, count(db, "SELECT COUNT(*) FROM payroll"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM workdays WHERE mouth = 2 AND year = 124 AND amount = 1500 AND receivedPayment = 0"));
    }

    @Test
    public void backupAgentIsRegisteredAndBacksUpTheDatabaseAndSettings() throws Exception {
        // The manifest has to name the agent, or the platform would never call it.
        assertEquals(BackupAgent.class.getName(), context.getApplicationInfo().backupAgentName);
        BackupAgent agent = Robolectric.setupBackupAgent(BackupAgent.class);
        // Two helpers are expected: "Payroll.db", whose one file path is resolved against the
        // files directory to the database file, and "prefs", which covers the settings_payroll
        // preferences.
        Map<String, Object> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
        assertEquals(2, helpers.size());
        String[] files = ReflectionHelpers.getField(helpers.get("Payroll.db"), "mFiles");
        assertEquals(context.getDatabasePath("Payroll.db").getCanonicalPath(), new File(agent.getFilesDir(), files[0]).getCanonicalPath());
        String[] preferences = ReflectionHelpers.getField(helpers.get("prefs"), "mPrefGroups");
        assertEquals("settings_payroll", preferences[0]);

        // Requesting a backup marks the package's data as changed with BackupManager.
        BackupAgent.requestBackup(context);
        assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
    }
}
