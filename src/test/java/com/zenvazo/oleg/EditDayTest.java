/*
 * Robolectric tests of the day edit screen, EditCalDayFragment, in its add, view and delete modes
 * and its range form. Each test stores types and entries through Data and reaches the screen from
 * a calendar tap, the long-press menu or the FAB. It then fills the rows' fields, presses save and
 * checks the stored entries through the repository rather than the screen.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvazo.oleg.calendarCustom.CaldroidSampleCustomFragment;
import com.zenvazo.oleg.fragments.EditCalDayFragment;
import com.zenvazo.oleg.fragments.ProfitFragment;
import com.zenvazo.oleg.objects.WorkDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Adding, viewing, editing and deleting a day's entries, and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class EditDayTest {
    private final Data data = new Data();
    private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Set by each test after launch; calendar and fromMenu read the current screen through it.
     */
    private MainActivity activity;
    /**
     * Ids of the two types made by types: Shift at 1500 and Night at 2000.
     */
    private int shift;
    private int night;

    private void types() {
        shift = data.type("Shift", 1500, Data.RED);
        night = data.type("Night", 2000, Data.BLUE);
    }

    private void hoursCommentsAndPaymentsOn() {
        // With these on, the rows offer fields for hours, a comment and the received payment.
        data.settings.setHourly(1);
        data.settings.setComments(true);
        data.settings.setReceivedPayment(true);
    }

    private CaldroidSampleCustomFragment calendar() {
        ProfitFragment profit = (ProfitFragment) shown(activity);
        return (CaldroidSampleCustomFragment) profit.getFragmentManager().findFragmentById(R.id.cal_frame);
    }

    /** Opens the long-press menu of a day and picks one of its three actions. */
    private View fromMenu(Date date, int action) {
        longPressDay(calendar(), date);
        // The long press's menu is the latest dialog Robolectric recorded.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        idle();
        return shown(activity).getView();
    }

    /** The rows of the screen's list, without the separators between them. */
    private ArrayList<View> rows(View screen) {
        ArrayList<View> rows = new ArrayList<>();
        LinearLayout list = screen.findViewById(R.id.listTypeDay);
        for (int i = 0; i < list.getChildCount(); i++) {
            // tvTypeDayInfo tells rows from separators. When a date has nothing left to add, the
            // only row is the one that carries the info message.
            if (list.getChildAt(i).findViewById(R.id.tvTypeDayInfo) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private void tick(View row) {
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
    }

    private void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    private ArrayList<WorkDay> entries(Date date) {
        // Entries are read under the current hourly setting, so each test reads in the mode it
        // stored in.
        return data.workDays.getWorkDaysByDate(date, data.settings.getHourly());
    }

    @Test
    public void addOverARangeSavesEveryTickedTypeOnEveryDay() {
        types();
        activity = launch();
        // Two quick taps on the 3rd and the 5th open the add form for that range.
        tapDay(calendar(), day(0, 3));
        tapDay(calendar(), day(0, 5));
        View screen = shown(activity).getView();
        assertEquals(string(R.string.cal_add_menu), activity.getTitle().toString());
        ArrayList<View> rows = rows(screen);
        assertEquals(2, rows.size());
        // With hourly mode off, the hours field is hidden.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.linearHourly).getVisibility());
        tick(rows.get(0));
        tick(rows.get(1));
        click(screen, R.id.btnSave);

        assertEquals(string(R.string.message_added), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof ProfitFragment);
        // Three days times two ticked types give 6 entries, and the 4th, inside the range, holds
        // both. The premium is 3 × 1500 + 3 × 2000 = 10500.
        assertEquals(6, data.workDays.getWorkDaysByMonth(day(0, 1), 0).size());
        assertEquals(2, entries(day(0, 4)).size());
        assertEquals("10500.00 ₽", text(shown(activity).getView(), R.id.tvMoneyPrem));
    }

    @Test
    public void addStoresHoursCommentAndPayment() {
        hoursCommentsAndPaymentsOn();
        types();
        activity = launch();
        View screen = fromMenu(day(0, 9), R.id.tvAddCalTypePayroll);
        ArrayList<View> rows = rows(screen);
        tick(rows.get(0));
        // Hours are typed as hours:minutes, so 7:30 is stored as 7.5.
        type(rows.get(0), R.id.etHourly, "7:30");
        type(rows.get(0), R.id.etComment, "late");
        type(rows.get(0), R.id.etReceivedPayment, "1600.5");
        tick(rows.get(1));
        type(rows.get(1), R.id.etHourly, "8");
        click(screen, R.id.btnSave);

        ArrayList<WorkDay> saved = entries(day(0, 9));
        assertEquals(2, saved.size());
        assertEquals(7.5f, saved.get(0).time, 0.0001f);
        assertEquals("late", saved.get(0).comment);
        assertEquals(1600.5, saved.get(0).receivedPayment, 0.001);
        assertEquals(8f, saved.get(1).time, 0.0001f);
        // The second row had no payment typed, so it is stored as 0.
        assertEquals(0, saved.get(1).receivedPayment, 0.001);
    }

    @Test
    public void aTypeIsAddedOnceADateUnlessMultiTypeIsOn() {
        types();
        data.work(shift, day(0, 10), 0);
        data.work(night, day(0, 10), 0);
        activity = launch();
        View screen = fromMenu(day(0, 10), R.id.tvAddCalTypePayroll);
        // Both types are already on the 10th, so the add form has one row: the message that
        // nothing is left to add.
        assertEquals(1, rows(screen).size());
        assertEquals(string(R.string.dialog_cal_not_item_add), text(screen, R.id.tvTypeDayInfo));
        activity.onBackPressed();
        idle();

        // A range offers every type, but a type the date already holds is not added again.
        tapDay(calendar(), day(0, 10));
        tapDay(calendar(), day(0, 11));
        screen = shown(activity).getView();
        // Ticking the first type adds it to the 11th. The 10th already holds that type and stays
        // at two entries.
        tick(rows(screen).get(0));
        click(screen, R.id.btnSave);
        assertEquals(2, entries(day(0, 10)).size());
        assertEquals(1, entries(day(0, 11)).size());

        // With several types per date allowed, the 10th offers both types again and accepts a
        // second copy of one.
        data.settings.setMultyType(true);
        screen = fromMenu(day(0, 10), R.id.tvAddCalTypePayroll);
        assertEquals(2, rows(screen).size());
        tick(rows(screen).get(0));
        click(screen, R.id.btnSave);
        assertEquals(3, entries(day(0, 10)).size());
    }

    @Test
    public void viewShowsEntriesAndSaveStoresTheChanges() {
        hoursCommentsAndPaymentsOn();
        types();
        // Stored directly with hourly flag 1, 7.75 hours, comment "day" and payment 1000.
        data.workDays.workDay_AddOrUpdate(0, shift, day(0, 12), 1, 7.75f, false, "day", 1000);
        activity = launch();
        View screen = fromMenu(day(0, 12), R.id.tvViewCalTypePayroll);
        View row = rows(screen).get(0);
        // In view mode the tick box is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.checkBox).getVisibility());
        // 7.75 hours shows as 7:45, and the info line gives the earnings, 1500 × 7.75 = 11625.
        assertEquals("7:45", text(row, R.id.etHourly));
        assertEquals("day", text(row, R.id.etComment));
        assertEquals("1000.00", text(row, R.id.etReceivedPayment));
        assertEquals("Shift - 11625.00 ₽", text(row, R.id.tvTypeDayInfo));

        type(row, R.id.etHourly, "6:15");
        type(row, R.id.etComment, "short");
        // A comma decimal is accepted, so 900,5 is stored as 900.5; 6:15 is stored as 6.25.
        type(row, R.id.etReceivedPayment, "900,5");
        click(screen, R.id.btnSave);
        assertEquals(string(R.string.message_changed), ShadowToast.getTextOfLatestToast());
        WorkDay saved = entries(day(0, 12)).get(0);
        assertEquals(6.25f, saved.time, 0.0001f);
        assertEquals("short", saved.comment);
        assertEquals(900.5, saved.receivedPayment, 0.001);
    }

    @Test
    public void deleteRemovesOnlyTheTickedEntries() {
        types();
        data.work(shift, day(0, 14), 0);
        data.work(night, day(0, 14), 0);
        activity = launch();
        View screen = fromMenu(day(0, 14), R.id.tvDeleteCalTypePayroll);
        // In delete mode the save button reads as delete.
        assertEquals(string(R.string.btn_delete), text(screen, R.id.btnSave));
        // Only the second row, Night, is ticked, so Shift remains.
        tick(rows(screen).get(1));
        click(screen, R.id.btnSave);

        assertEquals(string(R.string.message_deleted), ShadowToast.getTextOfLatestToast());
        ArrayList<WorkDay> left = entries(day(0, 14));
        assertEquals(1, left.size());
        assertEquals("Shift", left.get(0).typeDay.name);
    }

    /**
     * Opens the date picker from one of the range buttons and checks that it starts on the date
     * already in the matching field. It then sets the given date and confirms.
     */
    private void pick(int button, Date date) {
        click(shown(activity).getView(), button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar shownDate = Calendar.getInstance();
        // Only the date fields are set here. The time of day left over from getInstance does not
        // reach the dd.MM.yyyy text.
        shownDate.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
        assertEquals(format.format(shownDate.getTime()), text(shown(activity).getView(),
                button == R.id.ibEditStartDate ? R.id.tvDialogRangeStartDate : R.id.tvDialogRangeEndDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void datePickerWritesThePickedDatesAndAReversedRangeSavesTheSameDays() {
        types();
        activity = launch();
        click(shown(activity).getView(), R.id.fabAddTypeDay);
        // The start is set after the end, which gives a reversed range from the 20th to the 18th.
        pick(R.id.ibEditStartDate, day(0, 20));
        pick(R.id.ibEditEndDate, day(0, 18));
        View screen = shown(activity).getView();
        assertEquals(format.format(day(0, 20)), text(screen, R.id.tvDialogRangeStartDate));
        assertEquals(format.format(day(0, 18)), text(screen, R.id.tvDialogRangeEndDate));
        tick(rows(screen).get(0));
        click(screen, R.id.btnSave);

        // The 18th to the 20th each get one entry, as a forward range would give; the 17th and
        // 21st stay empty.
        for (int dayOfMonth = 17; dayOfMonth <= 21; dayOfMonth++) {
            assertEquals(dayOfMonth >= 18 && dayOfMonth <= 20 ? 1 : 0, entries(day(0, dayOfMonth)).size());
        }
    }
}
