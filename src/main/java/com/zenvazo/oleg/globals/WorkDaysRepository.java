/*
 * Reads and writes work day records and lists day types through a LocalStorageHandler, turning
 * cursor rows into WorkDay and TypeDay objects. Every reader keeps its query result in the shared
 * cursor field, walks it once from the first row and closes it before returning a list that is
 * empty rather than null when nothing matches. The hourly int separates full-day from hourly
 * records and is passed to the queries that take it. Month and year come from java.util.Date
 * getters, so months count from 0 and years from 1900.
 */
package com.zenvazo.oleg.globals;

import android.content.Context;
import android.database.Cursor;

import com.zenvazo.oleg.objects.TypeDay;
import com.zenvazo.oleg.objects.WorkDay;

import java.util.ArrayList;
import java.util.Date;

public class WorkDaysRepository {
    private LocalStorageHandler db;
    private Cursor cursor;
    public Context CONTEXT;
    /**
     * This constructor opens its own LocalStorageHandler and keeps the context; the one taking a
     * handler reuses an existing handler.
     */
    public WorkDaysRepository(Context context) {
        this.db = new LocalStorageHandler(context);
        this.CONTEXT = context;
    }
    public WorkDaysRepository(LocalStorageHandler db) {
        this.db = db;
    }

    /**
     * A positive id updates that row and returns it. Otherwise an insert happens, unconditional
     * when isMultyType, else only if the type is not yet on that date. A return of 0 means nothing
     * was stored.
     */
    public int workDay_AddOrUpdate(int id, Integer typeDayId, Date date, int hourly, float hours, boolean isMultyType, String comment, double receivedPayment) {
        if(hourly == 0 ) hours = 1; //full days are always stored with 1 hour
        if(id > 0) {
            db.updateWorkDays(id, typeDayId, date, hourly, hours, comment, receivedPayment);
            return id;
        }
        else
            if(isMultyType) {
                return (int) db.insertWorkDays(typeDayId, date, hourly, hours, comment, receivedPayment);
            }
            else {
                //insert only if this type is not added yet for the date
                cursor = db.getTypesDayNotAddedByTypeDay(date, typeDayId, hourly);
                // The cursor is closed before any insert, so the duplicate check holds no open
                // query while the write runs.
                int count = cursor.getCount();
                cursor.close();
                if(count == 0)
                    return (int) db.insertWorkDays(typeDayId, date, hourly, hours, comment, receivedPayment);
                else
                    return 0;
            }
    }


    public ArrayList<WorkDay> getWorkDaysByMonth(Date date, int hourly){
        ArrayList<WorkDay> workDays = new ArrayList<WorkDay>();
        // Rows give day, cost, color, hours and received payment in columns 0 to 4; id, type and
        // name are not read, so each WorkDay carries id 0, type 0 and an empty name.
        cursor = db.getWorkDaysByMonth(date, hourly);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                float f;
                // Full days read as 1 hour whatever is stored, matching the rule applied on
                // save.
                if(hourly == 0)
                    f = 1;
                else
                    f = cursor.getFloat(3);


                // Month and year come from the date argument, not the row, so every entry belongs
                // to the month passed in.
                WorkDay workDay = new WorkDay(
                        0,
                        cursor.getInt(0), //day
                        date.getMonth(),
                        date.getYear(),
                        0,
                        "",
                        cursor.getDouble(1), //cost
                        cursor.getInt(2), //color
                        f,
                        "",               //comments
                        cursor.getDouble(4) //receivedPayment
                );
                workDays.add(workDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return workDays;
    }

    public ArrayList<WorkDay> getWorkDaysByDate(Date date, int hourly){
        ArrayList<WorkDay> workDays = new ArrayList<WorkDay>();
        // Each row carries its own id, its type id in column 6 and its comment, so the returned
        // objects hold the ids that workDay_AddOrUpdate and deleteWorkDay take.
        cursor = db.getWorkDaysByDate(date, hourly);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                // This query orders columns differently from getWorkDaysByMonth: id is 5, name 7
                // and receivedPayment 8.
                WorkDay workDay = new WorkDay(
                        cursor.getInt(5), //id
                        cursor.getInt(0), //day
                        date.getMonth(),
                        date.getYear(),
                        cursor.getInt(6),
                        cursor.getString(7), //name
                        cursor.getDouble(1), //cost
                        cursor.getInt(2), //color
                        cursor.getFloat(3), //hours
                        cursor.getString(4), //comments
                        cursor.getDouble(8) //receivedPayment
                );
                workDays.add(workDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return workDays;
    }

    public void deleteWorkDay(int id){
        db.deleteWorkDay(id);
    }

    public ArrayList<TypeDay> getTypesDaysNotAdded(Date date, int hourly){
        ArrayList<TypeDay> typesDays = new ArrayList<TypeDay>();
        // Rows map to TypeDay as id, name, cost and color in the same column order getTypesDays
        // uses, so both lists hold objects of the same shape.
        cursor = db.getTypesDayNotAdded(date, hourly);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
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

    //Similar as one of the getTypesDaysNotAdded(...)
    public ArrayList<TypeDay> getTypesDays(int hourly){
        ArrayList<TypeDay> typesDays = new ArrayList<TypeDay>();
        // The hourly value is passed as the query's filter, the same call
        // SettingRepository.getTypesDays makes with its whereId.
        cursor = db.getTypesDayAll(hourly);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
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


    public ArrayList<WorkDay> getWorkDaysAddedForMonth(Date date, int hourly){
        ArrayList<WorkDay> workDays = new ArrayList<WorkDay>();
        // Every row gets the day, month and year of the date argument; columns are read as name,
        // cost, color, received payment and hours, with hours last at index 4.
        cursor = db.getWorkDayAddedForMonth(date, hourly);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                WorkDay workDay = new WorkDay(
                        0,
                        date.getDate(),
                        date.getMonth(),
                        date.getYear(),
                        0,
                        cursor.getString(0),
                        cursor.getDouble(1), //cost
                        cursor.getInt(2), //color
                        cursor.getFloat(4), //hours
                        "",               //comments
                        cursor.getDouble(3) //receivedPayment
                );
                workDays.add(workDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return workDays;
    }
}
