/*
 * Robolectric tests that open the third drawer entry (position 2), set the salary and advance and
 * manage the list of day types as a user would. Each check is made twice: once against the shown
 * text, and once against what was stored, read back through Data. The helpers follow one pattern.
 * A click opens a dialog, which is taken from ShadowDialog as the latest one; its fields are
 * filled, one of its buttons is pressed, and the main looper is idled before anything is asserted.
 * Fixtures written through Data before open() are read by the screen when it is built.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.colorpicker.ColorPickerDialog;
import com.zenvazo.oleg.fragments.TypePayrollFragment;
import com.zenvazo.oleg.objects.TypeDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Salary and advance, and the day types with their colour picker. */
@RunWith(RobolectricTestRunner.class)
public class PayTypesTest {
    /**
     * Used both as the tag for finding the swatch view inside the colour picker and as the colour
     * expected back on the dialog button and on the list row.
     */
    private static final int PALETTE_BLUE = 0xFF1093F5;
    /**
     * Seeds day types and calendar entries, and reads back settings and the database that the
     * screen writes.
     */
    private final Data data = new Data();
    /**
     * Replaced on every open(); addType needs it to reach the fragment manager of the activity
     * that is currently shown.
     */
    private MainActivity activity;

    /**
     * Each call starts a new activity, so the screen is rebuilt from stored data; the first test
     * relies on this to prove its values were saved.
     */
    private View open() {
        activity = launch();
        return openFromDrawer(activity, 2).getView();
    }

    /**
     * Only correct straight after the click that shows the wanted dialog, since any later dialog
     * replaces it as the latest.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * performClick only queues the dialog's work; idling runs it, so stores, toasts and list
     * refreshes are done before the caller asserts.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The amount goes in as text, so the screen's own parsing is tested, including the comma case
     * further down.
     */
    private void setDay(View screen, int button, int day, String amount) {
        click(screen, button);
        AlertDialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.selectDay)).setValue(day);
        ((EditText) dialog.findViewById(R.id.etAmount)).setText(amount);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Asks the adapter for a fresh row view instead of reading laid-out children, so each call
     * reflects the adapter's current data; fetch the row again after any change.
     */
    private View row(View screen, int position) {
        ListView list = screen.findViewById(R.id.listTypeDayView);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A hidden list counts as zero rows, because the screen hides the list and shows
     * tvNoneTypeDays when there are no types.
     */
    private int rows(View screen) {
        ListView list = screen.findViewById(R.id.listTypeDayView);
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
    }

    @Test
    public void salaryAndAdvanceAreStoredForThisMonthAndShown() {
        View screen = open();
        setDay(screen, R.id.btnShowDialogSelectDay, 5, "30000");
        assertEquals(string(R.string.message_saved), ShadowToast.getTextOfLatestToast());
        setDay(screen, R.id.btnShowDialogSelectDayAvans, 20, "10000");
        // The label is the day, a fixed marker, the amount with two decimals and the currency
        // sign: day 5 and "30000" give "5 ч. - 30000.00 ₽".
        assertEquals("5 ч. - 30000.00 ₽", text(screen, R.id.btnShowDialogSelectDay));
        assertEquals("20 ч. - 10000.00 ₽", text(screen, R.id.btnShowDialogSelectDayAvans));

        View again = open();
        assertEquals("5 ч. - 30000.00 ₽", text(again, R.id.btnShowDialogSelectDay));
        assertEquals("20 ч. - 10000.00 ₽", text(again, R.id.btnShowDialogSelectDayAvans));
        // Back returns to the previous screen, whose total adds both amounts: 30000 + 10000 =
        // 40000.00.
        activity.onBackPressed();
        idle();
        assertEquals("40000.00 ₽", text(shown(activity).getView(), R.id.tvMoneyPayroll));

        // A second amount in the same month replaces the first: one row a month.
        setDay(open(), R.id.btnShowDialogSelectDay, 5, "35000");
        // After two salary saves for the same month, exactly one row of type 1 is expected, and it
        // holds the later amount.
        Cursor rows = data.db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM payroll WHERE type = 1", null);
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        assertEquals(35000f, data.settings.getAmountPayroll(new Date()), 0.001f);

        // A comma, as a keyboard in a comma locale types it, is read as the decimal point.
        screen = open();
        setDay(screen, R.id.btnShowDialogSelectDay, 5, "35000,5");
        setDay(screen, R.id.btnShowDialogSelectDayAvans, 20, "10000,25");
        // Both amounts are read back by date from settings, so this checks the stored value and
        // not just the label.
        assertEquals(35000.5f, data.settings.getAmountPayroll(new Date()), 0.001f);
        assertEquals(10000.25f, data.settings.getAmountAvans(new Date()), 0.001f);
    }

    /**
     * Pass an empty name or rate to check that the dialog adds nothing. With pickBlue, the colour
     * is chosen through the picker fragment tagged "cal" before the text is filled in.
     */
    private void addType(View screen, String name, String rate, boolean pickBlue) {
        click(screen, R.id.btnShowDialogAddTypeDay);
        AlertDialog dialog = dialog();
        if (pickBlue) {
            dialog.findViewById(R.id.btnAddTypesDayColor).performClick();
            idle();
            ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("cal");
            // The swatch's grandparent is the layout that holds the palette's rows, and four of
            // them are expected.
            LinearLayout grid = (LinearLayout) picker.getDialog().findViewById(android.R.id.custom).findViewWithTag(PALETTE_BLUE).getParent().getParent();
            assertEquals(4, grid.getChildCount());
            picker.getDialog().findViewById(android.R.id.custom).findViewWithTag(PALETTE_BLUE).performClick();
            idle();
            // Choosing a swatch is expected to dismiss the picker fragment and set the dialog
            // button's plain colour background.
            assertFalse(picker.isAdded());
            assertEquals(PALETTE_BLUE, ((ColorDrawable) dialog.findViewById(R.id.btnAddTypesDayColor).getBackground()).getColor());
        }
        ((EditText) dialog.findViewById(R.id.etAddTypesDayName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etAddTypesDayAmount)).setText(rate);
        // The dialog is confirmed whatever was typed; the caller decides from the row count
        // whether anything was added.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addEditAndDeleteDayTypes() {
        View screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoneTypeDays).getVisibility());
        addType(screen, "Shift", "1500", true);
        addType(screen, "", "100", false);
        addType(screen, "Nameless rate", "", false);
        // Of the three adds, only the one with both a name and a rate creates a row.
        assertEquals(1, rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.tvNoneTypeDays).getVisibility());
        View row = row(screen, 0);
        assertEquals("Shift", text(row, R.id.tvTypeDayName));
        assertEquals("1500.00 ₽", text(row, R.id.tvTypeDayAmount));
        // The row draws its swatch as a GradientDrawable, so the colour comes from its colour
        // state list rather than from a ColorDrawable as in the dialog.
        assertEquals(PALETTE_BLUE, ((GradientDrawable) row.findViewById(R.id.btnColorTypeDayItem).getBackground()).getColor().getDefaultColor());

        row.findViewById(R.id.ibEditTypeDay).performClick();
        idle();
        AlertDialog edit = dialog();
        // The edit dialog is prefilled with the stored rate formatted to two decimals.
        assertEquals("1500.00", ((EditText) edit.findViewById(R.id.etAddTypesDayAmount)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAddTypesDayAmount)).setText("1800");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1800.00 ₽", text(row(screen, 0), R.id.tvTypeDayAmount));
        assertEquals(string(R.string.message_changed), ShadowToast.getTextOfLatestToast());

        addType(screen, "Night", "2000", false);
        // Each delete goes through a confirmation dialog, and only its positive button removes the
        // row.
        row(screen, 1).findViewById(R.id.ibDeleteTypeDay).performClick();
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(screen));
        row(screen, 0).findViewById(R.id.ibDeleteTypeDay).performClick();
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(screen));
        // With the last type gone, the list hides and the empty text shows again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoneTypeDays).getVisibility());
    }

    @Test
    public void editRepricesCalendarEntriesOnlyInsideTheRange() {
        // data.type returns the new type's id, which the calendar entries below refer to.
        int shift = data.type("Shift", 1000, Data.RED);
        data.work(shift, day(1, 20), 0);
        data.work(shift, day(1, 25), 0);
        data.work(shift, day(0, 1), 0);
        View screen = open();
        row(screen, 0).findViewById(R.id.ibEditTypeDay).performClick();
        idle();
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.etAddTypesDayAmount)).setText("1200");
        ((CheckBox) edit.findViewById(R.id.cbUpdateInCal)).setChecked(true);
        // Checking the box shows the date range table, which is what makes the start date
        // reachable.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tblUpdateInCal).getVisibility());

        edit.findViewById(R.id.tvDialogRangeStartDate).performClick();
        idle();
        // The date picker is now the latest dialog, so the edit dialog was kept in its own
        // variable to be pressed after the picker closes.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.setTime(day(1, 22));
        // Calendar months and updateDate both count from 0, so the month passes through unchanged.
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        press(picker, DialogInterface.BUTTON_POSITIVE);
        press(edit, DialogInterface.BUTTON_POSITIVE);

        // With the range starting on the 22nd of last month, the entry on the 20th keeps 1000. The
        // 25th, and this month's 1st under the end date the dialog set itself, take 1200.
        assertEquals(1000, data.workDays.getWorkDaysByDate(day(1, 20), 0).get(0).typeDay.amount, 0.001);
        assertEquals(1200, data.workDays.getWorkDaysByDate(day(1, 25), 0).get(0).typeDay.amount, 0.001);
        assertEquals(1200, data.workDays.getWorkDaysByDate(day(0, 1), 0).get(0).typeDay.amount, 0.001);
    }

    @Test
    public void plainDeleteKeepsCalendarEntriesAndFullDeleteRemovesThem() {
        int kept = data.type("Kept", 1000, Data.RED);
        int gone = data.type("Gone", 2000, Data.BLUE);
        data.work(kept, day(0, 2), 0);
        data.work(gone, day(0, 3), 0);
        View screen = open();
        // The first delete leaves the box unchecked and removes only the type; the second checks
        // chkDeleteFromCal and also removes that type's entries.
        row(screen, 0).findViewById(R.id.ibDeleteTypeDay).performClick();
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        row(screen, 0).findViewById(R.id.ibDeleteTypeDay).performClick();
        idle();
        ((CheckBox) dialog().findViewById(R.id.chkDeleteFromCal)).setChecked(true);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, rows(screen));
        assertEquals(1, data.workDays.getWorkDaysByDate(day(0, 2), 0).size());
        assertEquals(0, data.workDays.getWorkDaysByDate(day(0, 3), 0).size());
    }

    @Test
    public void hourlyModeListsOnlyHourlyTypes() {
        data.type("Daily", 1000, Data.RED);
        // Switching to hourly between the two inserts gives each type the mode that was current
        // when it was created; the list is expected to show only the hourly one.
        data.settings.setHourly(1);
        data.type("Hourly", 200, Data.BLUE);
        View screen = open();
        assertEquals(1, rows(screen));
        assertEquals("Hourly", text(row(screen, 0), R.id.tvTypeDayName));
    }
}
