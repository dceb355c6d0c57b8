/*
 * Keeps the app's settings in a private SharedPreferences file and reaches payroll amounts and day
 * types through a LocalStorageHandler. Each scalar setting has a getter that falls back to a fixed
 * default when its key was never written, and a setter that writes that one key through an editor.
 * Database readers run a query into the shared cursor field, copy out what they need and close the
 * cursor before returning on every path. Writes go straight to the handler with no checks here.
 */
package com.zenvazo.oleg.globals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.zenvazo.oleg.objects.TypeDay;

import java.util.ArrayList;
import java.util.Date;

public class SettingRepository {

    /**
     * All settings live in this one preferences file, opened in private mode; the key strings
     * below are what stored values are found under, so renaming one leaves values already saved
     * under the old key unread.
     */
    public final static String APP_PREFERENCES = "settings_payroll";
    public final static String SETTINGS_DAY_PAYROLL = "dayPayroll";
    public final static String SETTINGS_DAY_AVANS = "dayAvans";
    public final static String SETTINGS_HOURLY = "hourly";
    public final static String SETTINGS_COMMENTS = "comments";
    public final static String SETTINGS_MULTY_TYPE = "multyType";
    public final static String SETTINGS_RECEIVED_PAYMENT = "receivedPayment";
    public final static String SETTINGS_AMOUNT_PAYROLL = "amountPayroll";
    public final static String SETTINGS_AMOUNT_AVANS = "amountAvans";
    public final static String SETTINGS_RATING = "isRating";
    public final static String SETTINGS_LANG = "lang";
    public final static String SETTINGS_CURRENCY = "currency";

    private LocalStorageHandler db;
    private Cursor cursor;
    private SharedPreferences mSettings;

    public int getRating(){
        return mSettings.getInt(SETTINGS_RATING, 0);
    }

    public void setRating(int val){
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after this already sees the new value.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(SETTINGS_RATING, val);
        editor.apply();
    }

    public int getDayPayroll(){
        // The default day of the month is 10 until setDayPayroll stores another; the avans day
        // below defaults to 25.
        return mSettings.getInt(SETTINGS_DAY_PAYROLL, 10);
    }

    public void setDayPayroll(int val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(SETTINGS_DAY_PAYROLL, val);
        editor.apply();
    }

    public int getDayAvans(){
        return mSettings.getInt(SETTINGS_DAY_AVANS, 25);
    }

    public void setDayAvans(int val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(SETTINGS_DAY_AVANS, val);
        editor.apply();
    }

    public int getHourly(){
        // Defaults to 0; the other repositories take the same kind of int as hourly, and
        // WorkDaysRepository treats 0 as full days.
        return mSettings.getInt(SETTINGS_HOURLY, 0);
    }

    public void setHourly(int val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(SETTINGS_HOURLY, val);
        editor.apply();
    }

    public boolean getComments(){
        return mSettings.getBoolean(SETTINGS_COMMENTS, false);
    }

    public void setComments(boolean val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(SETTINGS_COMMENTS, val);
        editor.apply();
    }

    public boolean getMultyType(){
        return mSettings.getBoolean(SETTINGS_MULTY_TYPE, false);
    }

    public void setMultyType(boolean val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(SETTINGS_MULTY_TYPE, val);
        editor.apply();
    }

    public boolean getReceivedPayment(){
        return mSettings.getBoolean(SETTINGS_RECEIVED_PAYMENT, false);
    }

    public void setReceivedPayment(boolean val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(SETTINGS_RECEIVED_PAYMENT, val);
        editor.apply();
    }

    public String getLang(){
        return mSettings.getString(SETTINGS_LANG, "default");
    }

    public void setLang(String val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(SETTINGS_LANG, val);
        editor.apply();
    }

    public String getCurrency(){
        return mSettings.getString(SETTINGS_CURRENCY, "₽");
    }

    public void setCurrency(String val){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(SETTINGS_CURRENCY, val);
        editor.apply();
    }

    /**
     * Builds its own LocalStorageHandler from the context; the second constructor takes an
     * existing handler instead, so several repositories can work through one.
     */
    public SettingRepository(Context context) {
        this.db = new LocalStorageHandler(context);
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    public SettingRepository(LocalStorageHandler db, Context context) {
        this.db = db;
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    //ZP
    //----
    public float getAmountPayroll(Date date) {
        // Only column 1 of the first row is read as the amount; with no matching row the method
        // returns 0, so a missing entry and a stored zero look the same to callers.
        cursor = db.getZPPayrollByDate(date);
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            float amount = cursor.getFloat(1);
            cursor.close();
            return amount;
        }
        cursor.close();
        return 0;
    }

    public void setAmountPayroll(Date date, float payroll) {
        db.updateZPPayroll(date, payroll);
    }


    //AVANS
    //-----
    public float getAmountAvans(Date date) {
        // Same pattern as getAmountPayroll but against the avans query: first row, column 1, or 0
        // when nothing matches.
        cursor = db.getAvansPayrollByDate(date);
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            float amount = cursor.getFloat(1);
            cursor.close();
            return amount;
        }
        cursor.close();
        return 0;
    }

    public void setAmountAvans(Date date, float payroll) {
        db.updateAvansPayroll(date, payroll);
    }


    /**
     * A positive typeId updates that row and returns it unchanged. Otherwise a new row is inserted
     * and its row id is returned, narrowed to int.
     */
    public int typesDay_AddOrUpdate(int typeId, String name, double cost, int color, int hourly) {
        if(typeId > 0) {
            db.updateTypesDay(typeId, name, cost, color, hourly);
            return typeId;
        }
        else
            return (int)db.insertTypesDay(name, cost, color, hourly);
    }

    public void workDays_Update(int typeId, double cost, Date startDate, Date endDate, int hourly){
        db.updateWorkDaysAmount(typeId, cost, startDate, endDate, hourly);
    }

    public ArrayList<TypeDay> getTypesDays(int whereId){
        ArrayList<TypeDay> typesDays = new ArrayList<TypeDay>();
        // whereId is passed straight to the query that WorkDaysRepository.getTypesDays calls with
        // its hourly value; columns are read as id, name, cost and color, and an empty result
        // gives an empty list rather than null.
        cursor = db.getTypesDayAll(whereId);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            // The cursor is stepped once per row after moveToFirst, so each row is read once in
            // query order.
            for (int i = 0; i < cursor.getCount(); i++){
                TypeDay typeDay = new TypeDay(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getDouble(2),
                        cursor.getInt(3)
                );
                typesDays.add(typeDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return typesDays;
    }

    public void deleteTypeDay(int id, boolean isDeleteWorkDays){
        db.deleteTypesDay(id, isDeleteWorkDays);
    }


}
