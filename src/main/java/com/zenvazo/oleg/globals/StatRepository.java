/*
 * Builds the data for a statistics screen: the years and months that have records, work day rows
 * and counts of days by type. Each method passes the chosen hourly value together with the current
 * year and month from java.util.Date to a LocalStorageHandler query, turns the rows into strings
 * or model objects and closes the shared cursor field before returning. Years and months follow
 * the Date convention, years counted from 1900 and months from 0, so they are shifted before
 * display.
 */
package com.zenvazo.oleg.globals;

import android.content.Context;
import android.database.Cursor;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.objects.TypeDay;
import com.zenvazo.oleg.objects.WorkDay;

import java.util.ArrayList;
import java.util.Date;

public class StatRepository {
    private LocalStorageHandler db;
    private Cursor cursor;
    public Context CONTEXT;
    public StatRepository(Context context) {
        this.db = new LocalStorageHandler(context);
        this.CONTEXT = context;
    }
    public StatRepository(LocalStorageHandler db) {
        this.db = db;
    }
    //Month names for the spinner
    public String[] months = {
            "Январь",
            "Февраль",
            "Март",
            "Апрель",
            "Май",
            "Июнь",
            "Июль",
            "Август",
            "Сентябрь",
            "Октябрь",
            "Ноябрь",
            "Декабрь"
    };


    public ArrayList<String> getYearForSpinner(int hourly){
        ArrayList<String> years = new ArrayList<String>();
        Date currentDate = new Date();
        // currentDate.getYear() and getMonth() are in Date form, years since 1900 and months from
        // 0, the same form the loop converts back from.
        cursor = db.getExistYear(hourly, currentDate.getYear(), currentDate.getMonth());
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getCount(); i++){
                // Adding 1900 turns the stored year offset into a calendar year; an offset of 100
                // becomes the text 2000.
                String item = "" + (cursor.getInt(0) + 1900);
                years.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return years;
    }


    public ArrayList<String> getMonthByYearForSpinner(Context context, int hourly, int year){
        ArrayList<String> months = new ArrayList<String>();
        // This label always sits at position 0, so month entries from the query start at position
        // 1 in the spinner.
        months.add(context.getResources().getString(R.string.allMonth)); //default element for all months
        Date currentDate = new Date();
        cursor = db.getExistMonthByYear(hourly, year, currentDate.getYear(), currentDate.getMonth());
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getCount(); i++){
                // Month m becomes its number plus one and its name, e.g. m = 2 gives "3 - "
                // followed by months[2]; a value outside 0 to 11 would throw
                // ArrayIndexOutOfBoundsException.
                String item = "" + (cursor.getInt(0) + 1) + " - " + this.months[cursor.getInt(0)];
                months.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return months;
    }



    public ArrayList<WorkDay> getWorkDaysByYear(int hourly, int year, int month){
        Date currentDate = new Date();
        ArrayList<WorkDay> workDays = new ArrayList<WorkDay>();
        cursor = db.getWorkDaysByYearForStat(hourly, year, month, currentDate.getYear(), currentDate.getMonth());
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                // Each row becomes a WorkDay with id 0 and day 1, taking its month from column 0
                // and its year from the argument rather than the row.
                WorkDay workDay = new WorkDay(
                        0,
                        1,
                        cursor.getInt(0), //month
                        year,
                        cursor.getInt(6), //type id
                        cursor.getString(1), //name
                        cursor.getDouble(3), //cost
                        cursor.getInt(4), //color
                        cursor.getFloat(2), //hours
                        "",
                        cursor.getDouble(7) //receivedPayment
                );
                workDays.add(workDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return workDays;
    }

    public int getWorkDaysCountByYear(int hourly, int year, int month){
        Date currentDate = new Date();
        cursor = db.getWorkDaysCountByYearForStat(hourly, year, month, currentDate.getYear(), currentDate.getMonth());
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            // The count is the first column of the first row; no row gives 0.
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    public ArrayList<TypeDay> getWorkDaysCountTypeByYear(int hourly, int year, int month){
        Date currentDate = new Date();
        ArrayList<TypeDay> workDays = new ArrayList<TypeDay>();
        //(int)count, name, color
        cursor = db.getWorkDaysCountTypeByYearForStat(hourly, year, month, currentDate.getYear(), currentDate.getMonth());
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                // The day count from column 0 goes into the TypeDay cost field, so callers read
                // cost as a number of days here, not a price.
                TypeDay workDay = new TypeDay(
                        0,
                        cursor.getString(1), //name
                        cursor.getInt(0), //cost -> count days of type name
                        cursor.getInt(2) //color
                );
                workDays.add(workDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return workDays;
    }


}
