package com.zenvazo.oleg.calendarCustom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.zenvazo.oleg.R;
import com.zenvazo.oleg.objects.WorkDay;

import java.util.ArrayList;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * Draws a calendar cell: the day number, a mark in the colour of each entry's type and the sum of
 * the entries' receivedPayment. extraData maps the day of month, as text, to that day's entries
 * of the shown month; days outside it get none.
 */
public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {

    public CaldroidSampleCustomAdapter(Context context, int month, int year,
                                       Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        if (cellView == null) {
            cellView = localInflater.inflate(R.layout.calendar_cell, parent, false);
        }
        DateTime dateTime = datetimeList.get(position);

        TextView tvDay = (TextView) cellView.findViewById(R.id.tvCellDay);
        TextView tvSum = (TextView) cellView.findViewById(R.id.tvCellSum);
        LinearLayout marks = (LinearLayout) cellView.findViewById(R.id.layoutCellMarks);
        tvDay.setText(String.valueOf(dateTime.getDay()));
        tvSum.setText("");
        marks.removeAllViews();
        cellView.setBackgroundResource(dateTime.equals(getToday()) ? R.drawable.red_border_dark : R.drawable.cell_bg_dark);

        boolean inMonth = dateTime.getMonth() == month;
        tvDay.setTextColor(resources.getColor(inMonth ? R.color.caldroid_white : R.color.caldroid_darker_gray));
        ArrayList<WorkDay> workDays = inMonth ? (ArrayList<WorkDay>) extraData.get(String.valueOf(dateTime.getDay())) : null;
        // Every page gets the same extraData, so a day's entries show only on the page of their
        // own month and year.
        if (workDays != null && workDays.get(0).dayPayroll.getMonth() + 1 == month
                && workDays.get(0).dayPayroll.getYear() + 1900 == year) {
            int size = (int) (6 * resources.getDisplayMetrics().density);
            double sum = 0;
            for (WorkDay workDay : workDays) {
                View mark = new View(context);
                mark.setBackgroundColor(workDay.typeDay.color);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(1, 0, 1, 0);
                marks.addView(mark, params);
                sum += workDay.receivedPayment;
            }
            tvSum.setText(String.format("%.0f", sum));
        }
        return cellView;
    }
}
