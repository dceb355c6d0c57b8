/*
 * Robolectric tests of the calendar screen, ProfitFragment: month totals, what each day cell
 * draws, taps and long presses on days, and how the salary and hourly settings change the sums.
 * Each test fills the database through Data, launches MainActivity and reads the views the app
 * builds. day(n, d) is the d-th day n months back.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvazo.oleg.calendarCustom.CaldroidSampleCustomFragment;
import com.zenvazo.oleg.fragments.EditCalDayFragment;
import com.zenvazo.oleg.fragments.ProfitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The month calendar and its totals. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final Data data = new Data();
    /**
     * Matches the dd.MM.yyyy text the edit screen shows for its dates.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

    private ProfitFragment open() {
        MainActivity activity = launch();
        return (ProfitFragment) shown(activity);
    }

    private CaldroidSampleCustomFragment calendar(ProfitFragment profit) {
        // The calendar lives in the cal_frame container and is looked up in the same fragment
        // manager that holds the profit screen.
        return (CaldroidSampleCustomFragment) profit.getFragmentManager().findFragmentById(R.id.cal_frame);
    }

    /**
     * Sets salary 30000 and advance 10000 for the current month, plus four entries: Shift (1500)
     * on the 3rd, 5th and 7th, and Night (2000) also on the 7th. The 7th therefore holds two
     * entries of different colours.
     */
    private void threeDays() {
        data.settings.setAmountPayroll(new Date(), 30000);
        data.settings.setAmountAvans(new Date(), 10000);
        int shift = data.type("Shift", 1500, Data.RED);
        int night = data.type("Night", 2000, Data.BLUE);
        data.work(shift, day(0, 3), 0);
        data.work(shift, day(0, 5), 0);
        data.work(shift, day(0, 7), 0);
        data.work(night, day(0, 7), 0);
    }

    @Test
    public void monthShowsEntriesInCellsAndTotals() {
        threeDays();
        ProfitFragment profit = open();
        View root = profit.getView();

        // Payroll is salary plus advance, 30000 + 10000 = 40000. The premium sums the rates, 3 ×
        // 1500 + 2000 = 6500. The total is 46500.
        assertEquals("40000.00 ₽", text(root, R.id.tvMoneyPayroll));
        assertEquals("6500.00 ₽", text(root, R.id.tvMoneyPrem));
        assertEquals("46500.00 ₽", text(root, R.id.tvMoneySumm));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutGiveMoney).getVisibility());

        View cell = cell(calendar(profit), day(0, 7));
        assertEquals("7", text(cell, R.id.tvCellDay));
        // The 7th's cell sums its two entries, 1500 + 2000 = 3500, and draws one mark per entry in
        // entry order.
        assertEquals("3500", text(cell, R.id.tvCellSum));
        LinearLayout marks = cell.findViewById(R.id.layoutCellMarks);
        assertEquals(2, marks.getChildCount());
        assertEquals(Data.RED, ((ColorDrawable) marks.getChildAt(0).getBackground()).getColor());
        assertEquals(Data.BLUE, ((ColorDrawable) marks.getChildAt(1).getBackground()).getColor());
        assertEquals("", text(cell(calendar(profit), day(0, 4)), R.id.tvCellSum));
        // The previous month's page, kept ready beside it, draws nothing on its own 7th.
        GridView previous = monthGrid(calendar(profit), day(1, 7));
        // The previous page's cell is built directly from that page's adapter, with no recycled
        // view.
        View other = previous.getAdapter().getView(position(previous, day(1, 7)), null, previous);
        assertEquals(0, ((LinearLayout) other.findViewById(R.id.layoutCellMarks)).getChildCount());
        assertEquals("", text(other, R.id.tvCellSum));

        // Tapping the payroll row toggles its breakdown table open and shut.
        click(root, R.id.layoutPayroll);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tblPayroll).getVisibility());
        assertEquals("30000.00 ₽", text(root, R.id.tvZarplata));
        assertEquals("10000.00 ₽", text(root, R.id.tvAvans));
        click(root, R.id.layoutPayroll);
        assertEquals(View.GONE, root.findViewById(R.id.tblPayroll).getVisibility());

        click(root, R.id.layoutPrem);
        TableLayout types = root.findViewById(R.id.lvAddedTypes);
        assertEquals(View.VISIBLE, types.getVisibility());
        // The table has one row per type used this month, not one per entry: two types, four
        // entries.
        assertEquals(2, types.getChildCount());
        click(root, R.id.layoutPrem);
        assertEquals(View.GONE, types.getVisibility());
    }

    @Test
    public void tapPreviewsDayAndQuickSecondTapOpensRange() throws InterruptedException {
        threeDays();
        ProfitFragment profit = open();
        TableLayout preview = profit.getView().findViewById(R.id.tblPreviewPrem);

        // A single tap shows the day's preview, with one row per entry.
        tapDay(calendar(profit), day(0, 7));
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(2, preview.getChildCount());
        // Waiting 1.1 s keeps the next tap from counting as a quick second tap. A tap on the day
        // already previewed then hides the preview.
        Thread.sleep(1100);
        tapDay(calendar(profit), day(0, 7));
        assertEquals(View.GONE, preview.getVisibility());

        Thread.sleep(1100);
        // Two quick taps on different days open the add screen for the range from the first day to
        // the second.
        tapDay(calendar(profit), day(0, 3));
        tapDay(calendar(profit), day(0, 5));
        EditCalDayFragment edit = (EditCalDayFragment) shown((MainActivity) profit.getActivity());
        assertEquals(format.format(day(0, 3)), text(edit.getView(), R.id.tvDialogRangeStartDate));
        assertEquals(format.format(day(0, 5)), text(edit.getView(), R.id.tvDialogRangeEndDate));
    }

    @Test
    public void longPressMenuAndFabOpenTheEditScreens() {
        threeDays();
        ProfitFragment profit = open();
        MainActivity activity = (MainActivity) profit.getActivity();
        int[] actions = {R.id.tvAddCalTypePayroll, R.id.tvViewCalTypePayroll, R.id.tvDeleteCalTypePayroll};
        int[] titles = {R.string.cal_add_menu, R.string.cal_view_menu, R.string.cal_del_menu};
        // Each of the three menu actions gets a fresh long press, with Back returning to the
        // calendar between them.
        for (int i = 0; i < actions.length; i++) {
            longPressDay(calendar((ProfitFragment) shown(activity)), day(0, 7));
            Dialog menu = ShadowDialog.getLatestDialog();
            TextView title = menu.findViewById(android.R.id.title);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertTrue(title.getText().toString().startsWith("7 "));
            menu.findViewById(actions[i]).performClick();
            idle();
            EditCalDayFragment edit = (EditCalDayFragment) shown(activity);
            // The edit screen's title names the chosen action, and its date field shows the
            // pressed day.
            assertEquals(string(titles[i]), activity.getTitle().toString());
            assertEquals(format.format(day(0, 7)), text(edit.getView(), R.id.tvDialogSelectDate));
            activity.onBackPressed();
            idle();
        }

        // The FAB adds on the calendar's selected date, today until the month is changed.
        ProfitFragment again = (ProfitFragment) shown(activity);
        click(again.getView(), R.id.fabAddTypeDay);
        EditCalDayFragment edit = (EditCalDayFragment) shown(activity);
        // The range row is visible, and a one-day range from today to today is filled in.
        assertEquals(View.VISIBLE, edit.getView().findViewById(R.id.tableRangeDate).getVisibility());
        assertEquals(format.format(new Date()), text(edit.getView(), R.id.tvDialogRangeStartDate));
        assertEquals(format.format(new Date()), text(edit.getView(), R.id.tvDialogRangeEndDate));
    }

    @Test
    public void salaryOfAMonthHoldsUntilAnotherIsSet() {
        // Salary 20000 is set two months back and 30000 now. The only entry, a Shift of 1000,
        // falls one month back.
        data.settings.setAmountPayroll(day(2, 10), 20000);
        data.settings.setAmountPayroll(new Date(), 30000);
        int shift = data.type("Shift", 1000, Data.RED);
        data.work(shift, day(1, 10), 0);
        ProfitFragment profit = open();
        View root = profit.getView();
        assertEquals("30000.00 ₽", text(root, R.id.tvZarplata));
        // This month has a salary but no entries, so its premium is 0.
        assertEquals("0.00 ₽", text(root, R.id.tvMoneyPrem));

        calendar(profit).prevMonth();
        idle();
        // One month back, the older salary still holds, giving 20000 + 1000 = 21000.
        assertEquals("20000.00 ₽", text(root, R.id.tvZarplata));
        assertEquals("1000.00 ₽", text(root, R.id.tvMoneyPrem));
        assertEquals("21000.00 ₽", text(root, R.id.tvMoneySumm));
        calendar(profit).prevMonth();
        calendar(profit).prevMonth();
        idle();
        // Three months back is before any salary was set, so the salary shows 0.
        assertEquals("0.00 ₽", text(root, R.id.tvZarplata));
    }

    @Test
    public void hourlyModeMultipliesRateByHours() {
        // Types and entries are filed under the mode active when they are created, so the Daily
        // entry is made with hourly mode off.
        data.settings.setHourly(1);
        int shift = data.type("Hourly", 200, Data.RED);
        data.work(shift, day(0, 3), 7.5f);
        data.work(shift, day(0, 4), 8f);
        data.settings.setHourly(0);
        int daily = data.type("Daily", 999, Data.BLUE);
        data.work(daily, day(0, 3), 0);
        data.settings.setHourly(1);

        ProfitFragment profit = open();
        // Only the hourly entries count: 200 × 7.5 + 200 × 8 = 1500 + 1600 = 3100, with the Daily
        // 999 left out.
        assertEquals("3100.00 ₽", text(profit.getView(), R.id.tvMoneyPrem));
        // The 3rd's cell likewise shows 1500, without the Daily entry.
        assertEquals("1500", text(cell(calendar(profit), day(0, 3)), R.id.tvCellSum));
    }
}
