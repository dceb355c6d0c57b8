/*
 * Stores a work-day and pay log in a local SQLite database with three tables: day types (name,
 * rate, color, active flag, hourly flag), workday entries that point to a day type by id and keep
 * day, month and year as java.util.Date getDate/getMonth/getYear values, and dated payroll amounts
 * tagged type 1 or 2. Write methods fill ContentValues and call insert, update or delete, logging
 * SQLiteException instead of throwing it. Read methods return open Cursors from raw SQL, and the
 * caller owns and must close each one. Each workday row keeps its own copy of its day type's rate,
 * taken when the row is written and changed later only through updateWorkDaysAmount. The query
 * methods on workdays and day types filter on the isHours flag, keeping day-based and hour-based
 * records apart.
 */
package com.zenvazo.oleg.globals;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

/**
 * Extending SQLiteOpenHelper means the database file is opened lazily on the first
 * getWritableDatabase call, and onCreate or onUpgrade runs at that moment depending on the version
 * stored in the file compared with DATABASE_VERSION.
 */
public class LocalStorageHandler extends SQLiteOpenHelper {

    private static final String TAG = "LocalStorageHandler";

    /**
     * Raising this number requires a matching step in updateDatabase and the same change in the
     * CREATE strings, because onCreate builds the latest schema directly while older files reach
     * it only through the upgrade steps.
     */
    private static final int DATABASE_VERSION = 7;


    // the name for our database
    public static final String DATABASE_NAME = "Payroll.db";

    /**
     * Many raw queries below spell out the table names "workdays" and "typesDay" and column names
     * such as "mouth" and "isHours" literally, so changing one of these constants does not change
     * those queries.
     */
    private static final String TABLE_NAME_TYPES_DAY = "typesDay";
    private static final String TABLE_NAME_PAYROLL = "payroll";
    private static final String TABLE_NAME_WORKDAYS = "workdays";


    // unique id for each row
    private static final String WORKDAYS_ID = "_id";

    public static final String WORKDAYS_DATE_DAY = "day";
    /**
     * The column is really named "mouth" in the database; queries that write WD.mouth depend on
     * this exact spelling.
     */
    public static final String WORKDAYS_DATE_MONTH = "mouth";
    public static final String WORKDAYS_DATE_YEAR = "year";

    /**
     * Holds 0 for day-based entries and 1 for hour-based entries; getWorkDayAddedForMonth and
     * getWorkDaysByYearForStat multiply amount by hours only when it is 1.
     */
    public static final String WORKDAYS_IS_HOURS = "isHours";
    public static final String WORKDAYS_HOURS = "hours";
    public static final String WORKDAYS_TYPEDAY_ID = "typeDayId";
    private static final String TYPES_DAY_ID = "_id";

    /**
     * The name, amount and color of a type are copied or joined into workday results; amount is a
     * rate per day or per hour depending on the type's isHours value.
     */
    public static final String TYPES_DAY_NAME = "name";
    public static final String TYPES_DAY_AMOUNT = "amount";
    public static final String TYPES_DAY_COLOR = "color";
    public static final String TYPES_DAY_IS_ACTIVE = "isActive";
    /**
     * Same column name as WORKDAYS_IS_HOURS and WORKDAYS_AMOUNT shares "amount" with
     * TYPES_DAY_AMOUNT, so queries joining both tables must prefix columns with WD. or TD. to
     * avoid ambiguity.
     */
    public static final String TYPES_IS_HOURS = "isHours";
    public static final String WORKDAYS_AMOUNT = "amount";
    public static final String WORKDAYS_COMMENT = "comment";
    /**
     * Added in schema version 7 with default 0, so rows created earlier read as zero in every SUM
     * over this column.
     */
    public static final String WORKDAYS_RECEIVED_PAYMENT = "receivedPayment";


    public static final String PAYROLL_AMOUNT = "amount";
    /**
     * Only 1 or 2 are written: type 1 by updateZPPayroll and type 2 by updateAvansPayroll; the
     * upgrade to version 5 seeds one row of each.
     */
    public static final String PAYROLL_TYPE = "type";
    public static final String PAYROLL_YEAR = "year";
    public static final String PAYROLL_MONTH = "month";
    private static final String PAYROLL_ID = "_id";


    /**
     * Used only by the version 5 upgrade step to read the stored amounts from SharedPreferences.
     */
    private Context CONTEXT;


    private static final String TABLE_TYPES_DAY_CREATE =
            "CREATE TABLE " + TABLE_NAME_TYPES_DAY + " (" +
                    TYPES_DAY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    TYPES_DAY_NAME + " text, " +
                    TYPES_DAY_AMOUNT + " real, " +
                    TYPES_DAY_COLOR + " INTEGER, " +
                    TYPES_DAY_IS_ACTIVE + " INTEGER, " +
                    TYPES_IS_HOURS + " INTEGER DEFAULT 0" + ");";

    /**
     * A fresh database gets this full column set at once, while an upgraded one reaches the same
     * columns by ALTER TABLE steps, so the queries here select workday columns by name rather than
     * by position.
     */
    private static final String TABLE_WORKDAYS_CREATE =
            "CREATE TABLE " + TABLE_NAME_WORKDAYS + " (" +
                    WORKDAYS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    WORKDAYS_TYPEDAY_ID + " integer, " +
                    WORKDAYS_DATE_DAY + " integer, " +
                    WORKDAYS_DATE_MONTH + " integer, " +
                    WORKDAYS_DATE_YEAR + " integer, " +
                    WORKDAYS_HOURS + " INTEGER DEFAULT 0, " +
                    WORKDAYS_IS_HOURS + " INTEGER DEFAULT 0," +
                    WORKDAYS_COMMENT + " TEXT DEFAULT ''," +
                    WORKDAYS_AMOUNT + " real DEFAULT 0," +
                    WORKDAYS_RECEIVED_PAYMENT + " real DEFAULT 0" +");";



    /**
     * updateZPPayroll and updateAvansPayroll read this table by column position (0 is _id, 2 is
     * month, 3 is year), so the column order in this statement must stay as it is.
     */
    private static final String TABLE_PAYROLL_CREATE =
            "CREATE TABLE " + TABLE_NAME_PAYROLL + " (" +
                    PAYROLL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PAYROLL_AMOUNT + " real, " +
                    PAYROLL_MONTH + " INTEGER, " +
                    PAYROLL_YEAR + " INTEGER, " +
                    PAYROLL_TYPE + " INTEGER" + ");";



    /**
     * Stores the context for the version 5 upgrade; no database is opened here.
     */
    public LocalStorageHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        CONTEXT = context;
    }

    /**
     * Finds the type 1 amount in force for the month of cDate: the latest row whose year/month is
     * at or before that month, so an amount set once applies to all later months until a newer row
     * exists. Returns at most one row, or an empty cursor if none is that early.
     */
    public Cursor getZPPayrollByDate(Date cDate) {

        SQLiteDatabase db = this.getWritableDatabase();

        // With cDate giving year 124 and month 2, rows with year 124 and month 0 to 2 qualify, as
        // does any row with year 123 or lower; the descending sort and LIMIT 1 pick the newest of
        // them, for example year 123 month 10 if no year 124 row qualifies.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_PAYROLL + " WHERE " +
                PAYROLL_TYPE + " = 1 AND ((" +
                PAYROLL_YEAR + " = " +  cDate.getYear() + " AND " + PAYROLL_MONTH + " <= " +  cDate.getMonth() + ") OR " +
                PAYROLL_YEAR + " < " +  cDate.getYear() + ") ORDER BY " + PAYROLL_YEAR + " DESC, " + PAYROLL_MONTH + " DESC " +
                " LIMIT 1", null);

        return cursor;
    }

    /**
     * Same lookup as getZPPayrollByDate, but over rows of type 2.
     */
    public Cursor getAvansPayrollByDate(Date cDate) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_PAYROLL + " WHERE " +
                PAYROLL_TYPE + " = 2 AND ((" +
                PAYROLL_YEAR + " = " +  cDate.getYear() + " AND " + PAYROLL_MONTH + " <= " +  cDate.getMonth() + ") OR " +
                PAYROLL_YEAR + " < " +  cDate.getYear() + ") ORDER BY " + PAYROLL_YEAR + " DESC, " + PAYROLL_MONTH + " DESC " +
                " LIMIT 1", null);

        return cursor;
    }


    /**
     * Sets the type 1 amount starting from the month of cDate: if a type 1 row already exists for
     * exactly that month and year it is updated, otherwise a new row is inserted for that month,
     * leaving rows of earlier months untouched.
     */
    public long updateZPPayroll(Date cDate, float amount){

        long rowId = 0;
        boolean isExist = false;

        Cursor cursor = getZPPayrollByDate(cDate);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The lookup can return an earlier month's row, so the exact month and year match
            // decides between updating that row and adding a new one; without it, setting a new
            // amount would overwrite the amount still in force for past months.
            if (cursor.getInt(2) == cDate.getMonth() && cursor.getInt(3) == cDate.getYear()) {
                isExist = true;
                rowId = cursor.getLong(0);
            }
        }
        cursor.close();

        if(!isExist) {
            // Define the new row to be added to the db

            try {
                // The returned id is the new row's key, -1 if SQLiteDatabase.insert reports a
                // failure, or 0 if an exception is caught before insert returns.
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues row = new ContentValues();

                row.put(LocalStorageHandler.PAYROLL_AMOUNT, amount);
                row.put(PAYROLL_TYPE, 1);
                row.put(LocalStorageHandler.PAYROLL_MONTH, cDate.getMonth());
                row.put(LocalStorageHandler.PAYROLL_YEAR, cDate.getYear());

                // Insert the row
                rowId = db.insert(LocalStorageHandler.TABLE_NAME_PAYROLL, null, row);
            } catch (SQLiteException se) {
                Log.e(TAG, "payroll insert val fo find()", se);
            } finally {
                Log.d(TAG, "payroll insert(): rowId=" + rowId + "mess: ");
            }
        }else{
            // rowId already holds the matched row's _id, so the method returns that id after
            // changing only its amount.
            String sWhere = "_id=" + rowId;
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues row = new ContentValues();
                row.put(LocalStorageHandler.PAYROLL_AMOUNT, amount);
                db.update(LocalStorageHandler.TABLE_NAME_PAYROLL, row, sWhere, null);
            }catch (SQLiteException se) { Log.e(TAG, "payroll update() val fo find()", se); }
            finally { Log.d(TAG, "payroll insert(): rowId=" + 1 + "mess: "); }
        }

        // Return the primary key of the inserted or updated row
        return rowId;
    }

    /**
     * Same update-or-insert logic as updateZPPayroll, applied to rows of type 2.
     */
    public long updateAvansPayroll(Date cDate, float amount){

        long rowId = 0;
        boolean isExist = false;

        Cursor cursor = getAvansPayrollByDate(cDate);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            if (cursor.getInt(2) == cDate.getMonth() && cursor.getInt(3) == cDate.getYear()) {
                isExist = true;
                rowId = cursor.getLong(0);
            }
        }
        cursor.close();

        if(!isExist) {
            // Define the new row to be added to the db

            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues row = new ContentValues();

                row.put(LocalStorageHandler.PAYROLL_AMOUNT, amount);
                row.put(PAYROLL_TYPE, 2);
                row.put(LocalStorageHandler.PAYROLL_MONTH, cDate.getMonth());
                row.put(LocalStorageHandler.PAYROLL_YEAR, cDate.getYear());

                // Insert the row
                rowId = db.insert(LocalStorageHandler.TABLE_NAME_PAYROLL, null, row);
            } catch (SQLiteException se) {
                Log.e(TAG, "payroll insert val fo find()", se);
            } finally {
                Log.d(TAG, "payroll insert(): rowId=" + rowId + "mess: ");
            }
        }else{
            String sWhere = "_id=" + rowId;
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues row = new ContentValues();
                row.put(LocalStorageHandler.PAYROLL_AMOUNT, amount);
                db.update(LocalStorageHandler.TABLE_NAME_PAYROLL, row, sWhere, null);
            }catch (SQLiteException se) { Log.e(TAG, "payroll update() val fo find()", se); }
            finally { Log.d(TAG, "payroll insert(): rowId=" + 1 + "mess: "); }
        }

        // Return the primary key of the inserted or updated row
        return rowId;
    }


    /**
     * New types are always stored as active; returns the new _id, or -1 if the insert fails or
     * throws.
     */
    public long insertTypesDay(String sName, double amount, Integer iColor, int isHours){

        long rowId = -1;

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();

            row.put(LocalStorageHandler.TYPES_DAY_AMOUNT, amount);
            row.put(LocalStorageHandler.TYPES_DAY_NAME, sName);
            row.put(LocalStorageHandler.TYPES_DAY_COLOR, iColor);
            row.put(LocalStorageHandler.TYPES_DAY_IS_ACTIVE, 1);
            row.put(LocalStorageHandler.TYPES_IS_HOURS, isHours);

            // Insert the row
            rowId = db.insert(LocalStorageHandler.TABLE_NAME_TYPES_DAY, null, row);
        }
        catch (SQLiteException se) { Log.e(TAG, "typesDay insert val fo find()", se); }
        finally { Log.d(TAG, "typesDay insert(): rowId=" + rowId + "mess: "); }

        // Return the primary key of the new row
        return rowId;
    }

    /**
     * Changes the type's own fields but not its active flag, and does not touch the amount already
     * copied into existing workday rows; those change only through updateWorkDaysAmount.
     */
    public void updateTypesDay(Integer iID, String sName, double amount, Integer iColor, int isHours){

        String sWhere = TYPES_DAY_ID + "=" + iID ;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues row = new ContentValues();
            row.put(LocalStorageHandler.TYPES_DAY_AMOUNT, amount);
            row.put(LocalStorageHandler.TYPES_DAY_NAME, sName);
            row.put(LocalStorageHandler.TYPES_DAY_COLOR, iColor);
            row.put(LocalStorageHandler.TYPES_IS_HOURS, isHours);

            db.update(LocalStorageHandler.TABLE_NAME_TYPES_DAY, row, sWhere, null);
        }
        catch (SQLiteException se) { Log.e(TAG, "typesDay update() val fo find()", se); }
        finally { Log.d(TAG, "typesDay insert(): rowId=" + iID + "mess: "); }
    }

    /**
     * With deleteCompletely true, removes the type and all workday entries that reference it,
     * day-based or hourly alike; otherwise only sets isActive to 0, which hides the type from
     * getTypesDayAll and getTypesDayNotAdded while its past entries still appear in joined
     * reports.
     */
    public void deleteTypesDay(Integer iID, Boolean deleteCompletely){

        String sWhere = TYPES_DAY_ID + "=" + iID ;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if(deleteCompletely) {
                db.delete(TABLE_NAME_TYPES_DAY, sWhere, null);
                db.delete(TABLE_NAME_WORKDAYS, WORKDAYS_TYPEDAY_ID + "=" + iID, null);
            }else {
                ContentValues row = new ContentValues();
                row.put(TYPES_DAY_IS_ACTIVE, 0);
                db.update(LocalStorageHandler.TABLE_NAME_TYPES_DAY, row, sWhere, null);
            }
        }
        catch (SQLiteException se) { Log.e(TAG, "typesDay update() val fo find()", se); }
        finally { Log.d(TAG, "typesDay insert(): rowId=" + iID + "mess: "); }
    }

    /**
     * Lists the active types of the given isHours kind in creation order, returning every column
     * of typesDay.
     */
    public Cursor getTypesDayAll(int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_TYPES_DAY + " WHERE " +
                TYPES_DAY_IS_ACTIVE + " = 1 AND " + TYPES_IS_HOURS + " = " + isHours +
                " ORDER BY " + TYPES_DAY_ID + " ASC" , null);

        return cursor;
    }



    /**
     * Returns 0 when no type has that id with that isHours value, so a workday written with a
     * mismatched flag gets a zero amount.
     */
    public double getAmountTypeDayByID(int iID, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + TYPES_DAY_AMOUNT + " FROM " + TABLE_NAME_TYPES_DAY +
                        " WHERE " + TYPES_DAY_ID + " = " + iID + " AND " + TYPES_IS_HOURS + " = " + isHours, null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            double amount = cursor.getDouble(0);
            cursor.close();
            return amount;
        }
        cursor.close();

        return 0;
    }



    /**
     * Records one entry for the given type on the day of date; the day, month and year stored
     * follow java.util.Date getters, so month is 0-based and year counts from 1900. Returns the
     * new _id or -1.
     */
    public long insertWorkDays(Integer iTypeDayId, Date date, int isHours, float hours, String comment, double receivedPayment){

        long rowId = -1;

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues row = new ContentValues();

            row.put(LocalStorageHandler.WORKDAYS_TYPEDAY_ID, iTypeDayId);
            row.put(LocalStorageHandler.WORKDAYS_DATE_DAY,date.getDate());
            row.put(LocalStorageHandler.WORKDAYS_DATE_MONTH, date.getMonth());
            row.put(LocalStorageHandler.WORKDAYS_DATE_YEAR, date.getYear());
            row.put(LocalStorageHandler.WORKDAYS_IS_HOURS, isHours);
            row.put(LocalStorageHandler.WORKDAYS_HOURS, hours);
            // The type's current rate is copied into the row, so later edits to the type do not
            // change this entry's amount.
            row.put(LocalStorageHandler.WORKDAYS_AMOUNT,
                    getAmountTypeDayByID(iTypeDayId, isHours));
            row.put(LocalStorageHandler.WORKDAYS_COMMENT, comment);
            row.put(LocalStorageHandler.WORKDAYS_RECEIVED_PAYMENT, receivedPayment);

            // Insert the row
            rowId = db.insert(LocalStorageHandler.TABLE_NAME_WORKDAYS, null, row);
        }
        catch (SQLiteException se) { Log.e(TAG, "insert val fo find()", se); }
        finally { Log.d(TAG, "insert(): rowId=" + rowId + "mess: "); }

        // Return the primary key of the new row
        return rowId;
    }


    /**
     * Rewrites every field of the entry with the given _id, including a fresh copy of the type's
     * current rate, so changing an entry's type also changes its stored amount.
     */
    public void updateWorkDays(Integer iID, Integer iTypeDayId, Date date,
                               int isHours, float hours, String comment, double receivedPayment){
        String sWhere = String.format("%s=%d", WORKDAYS_ID, iID);

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues row = new ContentValues();
            row.put(WORKDAYS_TYPEDAY_ID, iTypeDayId);
            row.put(WORKDAYS_DATE_DAY,date.getDate());
            row.put(WORKDAYS_DATE_MONTH, date.getMonth());
            row.put(WORKDAYS_DATE_YEAR, date.getYear());
            row.put(WORKDAYS_IS_HOURS, isHours);
            row.put(WORKDAYS_HOURS, hours);
            row.put(WORKDAYS_AMOUNT,
                 getAmountTypeDayByID(iTypeDayId, isHours));
            row.put(WORKDAYS_COMMENT,comment);
            row.put(WORKDAYS_RECEIVED_PAYMENT, receivedPayment);

            db.update(LocalStorageHandler.TABLE_NAME_WORKDAYS, row, sWhere, null);
        }
        catch (SQLiteException se) { Log.e(TAG, "workdays update() val fo find()", se); }
        finally { Log.d(TAG, "workdays insert(): rowId=" + iID + "mess: "); }
    }

    /**
     * Writes amount into every entry of the given type and isHours kind whose date lies between
     * dateFrom and dateTo, both days included; used to push a changed rate onto existing entries.
     */
    public void updateWorkDaysAmount(int iIDTypeday, double amount, Date dateFrom, Date dateTo, int isHours){

        SQLiteDatabase db = this.getWritableDatabase();

        // The date bound is built field by field: from dateFrom year 124 month 2 day 15 to dateTo
        // year 124 month 4 day 10, an entry on 124/2/20 matches, every day of month 3 matches, and
        // 124/4/11 falls outside.
        Cursor cursor = db.rawQuery("SELECT " + WORKDAYS_ID + " FROM " + TABLE_NAME_WORKDAYS + " WHERE " +
                        WORKDAYS_TYPEDAY_ID +  " = " + iIDTypeday + " AND " +
                        "( ( ( " + WORKDAYS_DATE_YEAR + " = " +  dateFrom.getYear() + " AND " + WORKDAYS_DATE_MONTH + " = " + dateFrom.getMonth() + " AND " + WORKDAYS_DATE_DAY + " >= " +  dateFrom.getDate() + ") OR " +
                        "(" + WORKDAYS_DATE_YEAR + " = " +  dateFrom.getYear() + "  AND " + WORKDAYS_DATE_MONTH + " > " + dateFrom.getMonth() + ") OR " +
                        "(" + WORKDAYS_DATE_YEAR + " > " +  dateFrom.getYear() + ") ) AND " +
                        "( (" + WORKDAYS_DATE_YEAR + " = " +  dateTo.getYear() + " AND " + WORKDAYS_DATE_MONTH + " = " + dateTo.getMonth() + " AND " + WORKDAYS_DATE_DAY + " <= " +  dateTo.getDate() + ") OR " +
                        "(" + WORKDAYS_DATE_YEAR + " = " +  dateTo.getYear() + "  AND " + WORKDAYS_DATE_MONTH + " < " + dateTo.getMonth() + ") OR " +
                        "(" + WORKDAYS_DATE_YEAR + " < " +  dateTo.getYear() + ") ) ) AND " + WORKDAYS_IS_HOURS + " = " + isHours, null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Each selected id is updated separately, and a failed update for one row is ignored
            // so the loop goes on to the next.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String sWhere = String.format("%s=%d", WORKDAYS_ID, cursor.getInt(0));

                try {
                    ContentValues row = new ContentValues();
                    row.put(WORKDAYS_AMOUNT, amount);
                    db.update(LocalStorageHandler.TABLE_NAME_WORKDAYS, row, sWhere, null);
                }
                catch (SQLiteException se) {  }

                cursor.moveToNext();
            }
        }
        cursor.close();

    }



    /**
     * Deletes one entry by _id; deleting an id that does not exist changes nothing.
     */
    public void deleteWorkDay(Integer iID){

        String sWhere = WORKDAYS_ID + "=" + iID ;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME_WORKDAYS, sWhere, null);

        }
        catch (SQLiteException se) { Log.e(TAG, "workdays update() val fo find()", se); }
        finally { Log.d(TAG, "workdays insert(): rowId=" + iID + "mess: "); }
    }



    /**
     * Returns the entries of one calendar day with their type details; column positions are 0 day,
     * 1 amount, 2 color, 3 hours, 4 comment, 5 entry _id, 6 typeDayId, 7 type name, 8
     * receivedPayment. The inner join drops entries whose type row no longer exists.
     */
    public Cursor getWorkDaysByDate(Date date, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(String.format("SELECT WD.%s, WD.%s, TD.%s, WD.hours, WD.comment, WD.%s, WD.%s, TD.%s, WD.receivedPayment " +
                "FROM %s AS WD INNER JOIN %s AS TD ON WD.%s = TD.%s " +
                "WHERE WD.%s = %d AND WD.%s = %d AND WD.%s = %d AND WD.isHours = " + isHours,
                WORKDAYS_DATE_DAY, WORKDAYS_AMOUNT, TYPES_DAY_COLOR, WORKDAYS_ID, WORKDAYS_TYPEDAY_ID, TYPES_DAY_NAME,
                TABLE_NAME_WORKDAYS, TABLE_NAME_TYPES_DAY, WORKDAYS_TYPEDAY_ID, TYPES_DAY_ID,
                WORKDAYS_DATE_MONTH, date.getMonth(), WORKDAYS_DATE_YEAR, date.getYear(), WORKDAYS_DATE_DAY, date.getDate()), null);

        return cursor;
    }

    /**
     * Lists active types of the given kind that have no entry of that kind on the given day, which
     * gives the choices still open for that date.
     */
    public Cursor getTypesDayNotAdded(Date date, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(String.format("SELECT TD.* " +
                "FROM %s AS TD " +
                "WHERE TD.%s = 1 " +
                "AND TD.%s NOT IN(SELECT WD.%s " +
                "FROM  %s AS WD WHERE WD.%s = %d " +
                "AND WD.%s = %d " +
                "AND WD.%s = %d " +
                "AND WD.isHours = " + isHours + ") " +
                "AND TD.isHours = " + isHours + " " +
                "ORDER BY TD.%s ASC",
                TABLE_NAME_TYPES_DAY, TYPES_DAY_IS_ACTIVE, TYPES_DAY_ID, WORKDAYS_TYPEDAY_ID,
                TABLE_NAME_WORKDAYS, WORKDAYS_DATE_DAY, date.getDate(),
                WORKDAYS_DATE_MONTH, date.getMonth(), WORKDAYS_DATE_YEAR, date.getYear(),
                TYPES_DAY_ID), null);

        return cursor;
    }

    /**
     * Returns the given type's row once for each entry of that type and kind on the given day, so
     * an empty cursor means the type is not yet recorded there; isActive is not checked.
     */
    public Cursor getTypesDayNotAddedByTypeDay(Date date , int iIDTypeDay, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(String.format("SELECT TD.* " +
                "FROM %s AS TD INNER JOIN %s AS WD ON WD.%s = TD.%s " +
                "WHERE TD.%s = %d " +
                "AND WD.%s = %d " +
                "AND WD.%s = %d " +
                "AND WD.%s = %d " +
                "AND WD.isHours = " + isHours + " " +
                "ORDER BY TD.%s ASC",
                TABLE_NAME_TYPES_DAY, TABLE_NAME_WORKDAYS, WORKDAYS_TYPEDAY_ID, TYPES_DAY_ID,
                TYPES_DAY_ID, iIDTypeDay,
                WORKDAYS_DATE_DAY, date.getDate(), WORKDAYS_DATE_MONTH, date.getMonth(),
                WORKDAYS_DATE_YEAR, date.getYear(),
                TYPES_DAY_ID), null);

        return cursor;
    }




    /**
     * Returns every entry of one month with day, stored amount, type color, hours and
     * receivedPayment, sorted by day and then by type id, so entries sharing a day come out
     * together.
     */
    public Cursor getWorkDaysByMonth( Date date, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(String.format("SELECT WD.%s, WD.%s, TD.%s, WD.hours, WD.receivedPayment " +
                        "FROM %s AS WD INNER JOIN %s AS TD ON WD.%s = TD.%s " +
                        "WHERE WD.%s = %d AND WD.%s = %d AND WD.isHours = " + isHours + " " +
                        "ORDER BY WD.%s, WD.%s, WD.%s, TD._id",
                WORKDAYS_DATE_DAY, WORKDAYS_AMOUNT, TYPES_DAY_COLOR,
                TABLE_NAME_WORKDAYS, TABLE_NAME_TYPES_DAY, WORKDAYS_TYPEDAY_ID, TYPES_DAY_ID,
                WORKDAYS_DATE_MONTH, date.getMonth(), WORKDAYS_DATE_YEAR, date.getYear(),
                WORKDAYS_DATE_YEAR, WORKDAYS_DATE_MONTH, WORKDAYS_DATE_DAY), null);

        return cursor;
    }

    /**
     * Totals one month per type name and color, returning name, money total, color, received
     * payment total and hours total.
     */
    public Cursor getWorkDayAddedForMonth(Date date, int isHours) {

        SQLiteDatabase db = this.getWritableDatabase();

        String Query = "";
        if(isHours == 0){
            Query = "SELECT TD.name, SUM(WD.amount), TD.color, SUM(WD.receivedPayment), SUM(WD.hours) FROM " +
                    "workdays AS WD INNER JOIN typesDay AS TD ON WD.typeDayId = TD._id WHERE WD.mouth = " + date.getMonth() +
                    " AND WD.year = " + date.getYear() +

                    " AND WD.isHours = " + isHours +
                    " GROUP BY TD.name, TD.color ORDER BY TD.name";
        }else{
            // For hourly entries the stored amount is a rate per hour, so the total multiplies it
            // by hours: a rate of 10 with entries of 8 and 4 hours gives 120.
            Query = "SELECT TD.name, SUM(WD.amount*WD.hours), TD.color, SUM(WD.receivedPayment), SUM(WD.hours) FROM " +
                    "workdays AS WD INNER JOIN typesDay AS TD ON WD.typeDayId = TD._id WHERE WD.mouth = " + date.getMonth() +
                    " AND WD.year = " + date.getYear() +
                    " AND WD.isHours = " + isHours +
                    " GROUP BY TD.name, TD.color ORDER BY TD.name";
        }

        Cursor cursor = db.rawQuery(Query, null);

        return cursor;
    }

    /**
     * Lists the years that have entries of the given kind before the current month, newest first;
     * with currentYear 124 and currentMonth 2, every earlier year qualifies and year 124 appears
     * only if it has entries in months 0 or 1.
     */
    public Cursor getExistYear(int isHours, int currentYear, int currentMonth) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT DISTINCT " + WORKDAYS_DATE_YEAR + " FROM " + TABLE_NAME_WORKDAYS +
                                    " WHERE " + WORKDAYS_IS_HOURS + " = " + isHours +
                                    " AND (" + WORKDAYS_DATE_YEAR + " < " + currentYear +
                                        " OR (" + WORKDAYS_DATE_YEAR + " = " + currentYear +" AND " + WORKDAYS_DATE_MONTH + " < " + currentMonth + ")) " +
                                    "ORDER BY " + WORKDAYS_DATE_YEAR +" DESC", null);

        return cursor;
    }

    /**
     * Lists the distinct months of one year that have entries of the given kind, limited to months
     * before currentYear/currentMonth in the same way as getExistYear.
     */
    public Cursor getExistMonthByYear(int isHours, int year, int currentYear, int currentMonth) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT DISTINCT " + WORKDAYS_DATE_MONTH + " FROM " + TABLE_NAME_WORKDAYS +
                " WHERE " + WORKDAYS_IS_HOURS + " = " + isHours +
                " AND " + WORKDAYS_DATE_YEAR + " = " + year +
                "  AND (" + WORKDAYS_DATE_YEAR + " < " + currentYear +
                " OR (" + WORKDAYS_DATE_YEAR + " = " + currentYear +" AND " + WORKDAYS_DATE_MONTH + " < " + currentMonth + ")) " +
                "ORDER BY " + WORKDAYS_DATE_YEAR +" DESC", null);

        return cursor;
    }

    /**
     * Returns per-month, per-type totals for a year: month, name, hours sum, money sum, color,
     * year, type _id, receivedPayment sum. For hourly entries the money sum is rate times hours,
     * as in getWorkDayAddedForMonth.
     */
    public Cursor getWorkDaysByYearForStat(int isHours, int year, int month, int currentYear, int currentMonth) {

        SQLiteDatabase db = this.getWritableDatabase();

        String Query = "";
        if(isHours == 1){
            Query = "SELECT WD.mouth, TD.name, SUM(WD.hours), SUM(WD.amount" + "*WD.hours), TD.color, WD.year, TD._id, SUM(WD.receivedPayment)";
        }else{
            Query = "SELECT WD.mouth, TD.name, SUM(WD.hours), SUM(WD.amount" + "), TD.color, WD.year, TD._id, SUM(WD.receivedPayment)";
        }

        // Passing month -1 turns the month test into "-1 = -1", which is true for every row, so
        // the result covers the whole year; any other value selects that single month.
        Cursor cursor = db.rawQuery(Query + " FROM workdays AS WD INNER JOIN typesDay AS TD ON WD.typeDayId = TD._id" +
                " WHERE WD.isHours = " + isHours + " AND WD.year = " + year +
                "  AND (WD.mouth = " + month + " OR " + month + " = " + -1 + ")  " +
                "AND (WD.year < " + currentYear + " OR (WD.year = " + currentYear +" AND WD.mouth < " + currentMonth + ")) " +
                " GROUP BY WD.year, WD.mouth, TD._id, TD.name, TD.color ORDER BY WD.mouth, TD._id", null);
        return cursor;
    }

    /**
     * Counts the days of the given kind that hold at least one entry, for one month or a whole
     * year when month is -1, again only before the current month.
     */
    public Cursor getWorkDaysCountByYearForStat(int isHours, int year, int month, int currentYear, int currentMonth) {

        SQLiteDatabase db = this.getWritableDatabase();

        String Query = "";
        // Both branches build the same select; the hourly flag only matters in the WHERE clause.
        if(isHours == 1){
            Query = "SELECT SUM(TBL.workDay)";
        }else{
            Query = "SELECT SUM(TBL.workDay)";
        }

        // Counts distinct worked days (one row per year/month/day group)
        Cursor cursor = db.rawQuery(Query + " FROM " +
                " (SELECT 1 AS workDay FROM workdays AS WD" +
                " WHERE WD.isHours = " + isHours + " AND WD.year = " + year +
                "  AND (WD.mouth = " + month + " OR " + month + " = " + -1 + ")  " +
                "AND (WD.year < " + currentYear + " OR (WD.year = " + currentYear +" AND WD.mouth < " + currentMonth + ")) " +
                "GROUP BY WD.year, WD.mouth, WD.day ORDER BY WD.mouth, WD.day ) AS TBL", null);
        return cursor;
    }


    /**
     * Counts entries per type name and color over the same period filter, so two entries of one
     * type on the same day count twice here, unlike getWorkDaysCountByYearForStat.
     */
    public Cursor getWorkDaysCountTypeByYearForStat(int isHours, int year, int month, int currentYear, int currentMonth) {

        SQLiteDatabase db = this.getWritableDatabase();

        String Query = "SELECT COUNT(TD._id), TD.name, TD.color";

        Cursor cursor = db.rawQuery(Query + " FROM workdays AS WD INNER JOIN typesDay AS TD ON WD.typeDayId = TD._id" +
                " WHERE WD.isHours = " + isHours + " AND WD.year = " + year +
                "  AND (WD.mouth = " + month + " OR " + month + " = " + -1 + ")  " +
                "AND (WD.year < " + currentYear + " OR (WD.year = " + currentYear +" AND WD.mouth < " + currentMonth + ")) " +
                " GROUP BY TD.name, TD.color ORDER BY WD.mouth, TD._id", null);
        return cursor;
    }



    /**
     * Runs only for a new database file and builds all three tables in their latest form, so none
     * of the updateDatabase steps run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // execute the query string to the database.
        db.execSQL(TABLE_TYPES_DAY_CREATE);
        db.execSQL(TABLE_WORKDAYS_CREATE);
        db.execSQL(TABLE_PAYROLL_CREATE);
    }

    /**
     * All schema migration lives in updateDatabase so that each step can be tested against
     * oldVersion and newVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        updateDatabase(db, oldVersion, newVersion );
    }



    /**
     * Steps are cumulative: each block runs when oldVersion is at or below its threshold and
     * newVersion is above it, so a file at version 2 runs the blocks for 3, 4, 5, 6 and 7 in
     * order. Only the first block requires oldVersion to be exactly 1.
     */
    private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Database Update
        if (oldVersion == 1 && newVersion>1) {
            // Convert stored month/year to java.util.Date offsets (0-based month, years since 1900)
            Cursor cursor = db.rawQuery(String.format("SELECT WD.%s, WD.%s, WD.%s " +
                    "FROM %s AS WD",
                    WORKDAYS_ID, WORKDAYS_DATE_MONTH, WORKDAYS_DATE_YEAR,
                    TABLE_NAME_WORKDAYS), null);

            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {

                    // A stored 1-based month moves down by one, and a stored 0 becomes -1 and
                    // wraps to 11 with its year left unchanged.
                    int month = cursor.getInt(1) - 1;
                    if (month == -1) { month = 11; }
                    int year = cursor.getInt(2) - 1900;

                    String sWhere = String.format("%s=%d", WORKDAYS_ID, cursor.getInt(0));
                    ContentValues row = new ContentValues();
                    row.put(WORKDAYS_DATE_MONTH, month);
                    row.put(WORKDAYS_DATE_YEAR, year);
                    db.update(TABLE_NAME_WORKDAYS, row, sWhere, null);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // Database Update
        if (oldVersion <= 2 && newVersion>2) {
            // Adds the hourly columns with default 0, so all existing entries and types become
            // day-based.
            db.execSQL("DROP TABLE IF EXISTS settings");
            db.execSQL("ALTER TABLE " + TABLE_NAME_WORKDAYS + " ADD COLUMN " + WORKDAYS_HOURS + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME_WORKDAYS + " ADD COLUMN " + WORKDAYS_IS_HOURS + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME_TYPES_DAY + " ADD COLUMN " + TYPES_IS_HOURS + " INTEGER DEFAULT 0");
        }

        // Database Update
        if (oldVersion <= 3 && newVersion>3) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_WORKDAYS + " ADD COLUMN " + WORKDAYS_COMMENT + " TEXT DEFAULT ''");
        }

        // Database Update
        if (oldVersion <= 4 && newVersion>4) {
            // Creates the payroll table and, if any workday exists, seeds one type 1 and one type
            // 2 row at the earliest recorded month; since the payroll lookups take the latest row
            // at or before a month, these amounts then apply to every existing month.
            db.execSQL(TABLE_PAYROLL_CREATE);

            //PAYROLL

            Cursor cursorMin = db.rawQuery( "SELECT mouth, year FROM workdays ORDER BY year ASC, mouth ASC LIMIT 1", null);
            if(cursorMin.getCount() > 0) {
                cursorMin.moveToFirst();

                int month = cursorMin.getInt(0);
                int year = cursorMin.getInt(1);

                // The seeded amounts come from previously saved SharedPreferences values,
                // defaulting to 0 when a key is absent.
                SharedPreferences settings = CONTEXT.getSharedPreferences(SettingRepository.APP_PREFERENCES, Context.MODE_PRIVATE );
                float amountZP = settings.getFloat(SettingRepository.SETTINGS_AMOUNT_PAYROLL, 0.0f);
                float amountAvans = settings.getFloat(SettingRepository.SETTINGS_AMOUNT_AVANS, 0.0f);


                try {
                    // Define the new row to be added to the db
                    ContentValues row = new ContentValues();
                    row.put(LocalStorageHandler.PAYROLL_AMOUNT, amountZP);
                    row.put(PAYROLL_TYPE, 1);
                    row.put(LocalStorageHandler.PAYROLL_MONTH, month);
                    row.put(LocalStorageHandler.PAYROLL_YEAR, year);

                    // Insert the row
                    db.insert(LocalStorageHandler.TABLE_NAME_PAYROLL, null, row);
                } catch (SQLiteException se) {
                    Log.e(TAG, "payroll insert val fo find()", se);
                }

                try {
                    // Define the new row to be added to the db
                    ContentValues row = new ContentValues();
                    row.put(LocalStorageHandler.PAYROLL_AMOUNT, amountAvans);
                    row.put(PAYROLL_TYPE, 2);
                    row.put(LocalStorageHandler.PAYROLL_MONTH, month);
                    row.put(LocalStorageHandler.PAYROLL_YEAR, year);

                    // Insert the row
                    db.insert(LocalStorageHandler.TABLE_NAME_PAYROLL, null, row);
                } catch (SQLiteException se) {
                    Log.e(TAG, "payroll insert val fo find()", se);
                }
            }
            cursorMin.close();
        }

        // Database Update
        if (oldVersion <= 5 && newVersion>5) {
            // Adds the per-entry amount column and fills it with each entry's current type rate;
            // entries whose type row is missing are skipped by the inner join and keep the default
            // 0.
            db.execSQL("ALTER TABLE " + TABLE_NAME_WORKDAYS + " ADD COLUMN " + WORKDAYS_AMOUNT + " real DEFAULT 0");


            Cursor cursor = db.rawQuery("SELECT WD._id, TD.amount " +
                    "FROM workdays AS WD INNER JOIN typesDay AS TD ON WD.typeDayId = TD._id " +
                    "ORDER BY year ASC, mouth ASC, day ASC ", null);

            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    String sWhere = String.format("%s=%d", WORKDAYS_ID, cursor.getInt(0));

                    try {

                        ContentValues row = new ContentValues();
                        row.put(WORKDAYS_AMOUNT, cursor.getDouble(1));
                        db.update(TABLE_NAME_WORKDAYS, row, sWhere, null);
                    }
                    catch (SQLiteException se) {  }

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // Database Update
        if (oldVersion <= 6 && newVersion > 6) {
            // Adds the received payment column; existing entries read as 0.
            db.execSQL("ALTER TABLE " + TABLE_NAME_WORKDAYS
                    + " ADD COLUMN " + WORKDAYS_RECEIVED_PAYMENT + " REAL DEFAULT 0");
        }
    }
}
