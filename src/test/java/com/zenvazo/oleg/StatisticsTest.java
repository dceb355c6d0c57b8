/*
 * Robolectric tests of the statistics screen (drawer entry 1). The figures are built from the
 * salary, advance and calendar entries of finished months, so entries in this month are seeded
 * only to show that they are left out. twoMonths writes one fixed data set, and the expected
 * numbers in the first two tests are derived from it. sameYear must run before any date is built
 * from recent or older.
 */
package com.zenvazo.oleg;

import static com.zenvazo.oleg.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/** Statistics over the months before this one. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Data data = new Data();
    /** Two months back to back before this one, both in one year. */
    private int recent = 1;
    private int older = 2;

    /**
     * Reads one Calendar field, such as YEAR or MONTH, of a date.
     */
    private int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * Example: in February, one month back is January and two back is December of the year before,
     * so both move back one month to December and November. In January no shift is needed.
     */
    private void sameYear() {
        if (field(day(1, 1), Calendar.YEAR) != field(day(2, 1), Calendar.YEAR)) {
            recent = 2;
            older = 3;
        }
    }

    /**
     * Older month: salary 20000, advance 5000, A and B on day 3 and A on day 4, for 4000 from
     * entries. Recent month: 30000 and 10000, with A on day 5 and B on day 6, for 3000. This month
     * holds one A entry.
     */
    private void twoMonths() {
        sameYear();
        data.settings.setAmountPayroll(day(older, 1), 20000);
        data.settings.setAmountAvans(day(older, 1), 5000);
        data.settings.setAmountPayroll(day(recent, 1), 30000);
        data.settings.setAmountAvans(day(recent, 1), 10000);
        int a = data.type("A", 1000, Data.RED);
        int b = data.type("B", 2000, Data.BLUE);
        data.work(a, day(older, 3), 0);
        data.work(b, day(older, 3), 0);
        data.work(a, day(older, 4), 0);
        data.work(a, day(recent, 5), 0);
        data.work(b, day(recent, 6), 0);
        data.work(a, day(0, 2), 0);
    }

    private View open() {
        return openFromDrawer(launch(), 1).getView();
    }

    @Test
    public void allMonthsGiveMonthlyAveragesTotalsAndPerDayFigures() {
        twoMonths();
        View screen = open();
        Spinner years = screen.findViewById(R.id.spnYear);
        assertEquals(1, years.getCount());
        assertEquals(String.valueOf(field(day(recent, 1), Calendar.YEAR)), years.getSelectedItem());
        Spinner months = screen.findViewById(R.id.spnMonth);
        // One entry for all months plus one for each of the two seeded months.
        assertEquals(3, months.getCount());
        assertEquals(string(R.string.allMonth), months.getSelectedItem());

        // Monthly averages: (20000 + 30000) / 2 = 25000, and (5000 + 10000) / 2 = 7500.
        assertEquals("25000.00 ₽", text(screen, R.id.tvZarplata));
        assertEquals("7500.00 ₽", text(screen, R.id.tvAvans));
        assertEquals("32500.00 ₽", text(screen, R.id.tvMoneyPayroll));
        // Entries average (4000 + 3000) / 2 = 3500, so 32500 + 3500 = 36000 a month; the full
        // total is 50000 + 15000 + 7000 = 72000.
        assertEquals("3500.00 ₽", text(screen, R.id.tvMoneyPrem));
        assertEquals("36000.00 ₽", text(screen, R.id.tvMoneySumm));
        assertEquals("72000.00 ₽", text(screen, R.id.tvMoneyFullSumm));
        // Day 3 of the older month holds two types and counts once; this month is left out.
        assertEquals("4", text(screen, R.id.tvWDCount));
        // Per work day over 4 days: 72000 / 4 = 18000, salary and advance 65000 / 4 = 16250,
        // entries 7000 / 4 = 1750. The count of 5 counts entries, not days.
        assertEquals("18000.00 ₽", text(screen, R.id.tvPayrollMoney));
        assertEquals("16250.00 ₽", text(screen, R.id.tvZPMoney));
        assertEquals("1750.00 ₽", text(screen, R.id.tvPremMoney));
        assertEquals("5", text(screen, R.id.tvSummTypeDayCount));

        TableLayout perType = screen.findViewById(R.id.lvAddedTypes);
        // Per type, averaged by month: A gives (2000 + 1000) / 2 = 1500, and B gives 2000 in each
        // month. The entry counts are 3 for A and 2 for B.
        assertEquals("1500.00 ₽", text(perType.getChildAt(0), R.id.tvPrem));
        assertEquals("2000.00 ₽", text(perType.getChildAt(1), R.id.tvPrem));
        TableLayout counts = screen.findViewById(R.id.tblTypeDaysCount);
        assertEquals("3", text(counts.getChildAt(0), R.id.tvPrem));
        assertEquals("2", text(counts.getChildAt(1), R.id.tvPrem));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutTimeStat).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutRPStat).getVisibility());

        // Each pair is a header and the table it folds; one click opens the table and a second
        // click shuts it.
        int[][] folds = {{R.id.layoutPayroll, R.id.tblPayroll}, {R.id.layoutPrem, R.id.lvAddedTypes},
                {R.id.layoutCountTypeDays, R.id.tblTypeDaysCount}};
        for (int[] fold : folds) {
            click(screen, fold[0]);
            assertEquals(View.VISIBLE, screen.findViewById(fold[1]).getVisibility());
            click(screen, fold[0]);
            assertEquals(View.GONE, screen.findViewById(fold[1]).getVisibility());
        }
    }

    @Test
    public void pickingAMonthGivesThatMonthsFigures() {
        twoMonths();
        View screen = open();
        Spinner months = screen.findViewById(R.id.spnMonth);
        // Month items begin with the 1-based month number and " - "; Calendar.MONTH counts from 0,
        // hence the + 1.
        String wanted = (field(day(recent, 1), Calendar.MONTH) + 1) + " - ";
        for (int i = 0; i < months.getCount(); i++) {
            if (months.getItemAtPosition(i).toString().startsWith(wanted)) {
                months.setSelection(i);
            }
        }
        idle();
        assertTrue(months.getSelectedItem().toString().startsWith(wanted));
        // The recent month alone: 30000 + 10000 = 40000, entries 1000 + 2000 = 3000, 2 days, and
        // 40000 + 3000 = 43000 in all.
        assertEquals("40000.00 ₽", text(screen, R.id.tvMoneyPayroll));
        assertEquals("3000.00 ₽", text(screen, R.id.tvMoneyPrem));
        assertEquals("2", text(screen, R.id.tvWDCount));
        assertEquals("43000.00 ₽", text(screen, R.id.tvMoneyFullSumm));
    }

    @Test
    public void hourlyAndReceivedPaymentModesShowTheirFigures() {
        data.settings.setHourly(1);
        data.settings.setReceivedPayment(true);
        int a = data.type("A", 200, Data.RED);
        sameYear();
        data.workDays.workDay_AddOrUpdate(0, a, day(recent, 5), 1, 7.5f, false, "", 1600);
        data.workDays.workDay_AddOrUpdate(0, a, day(older, 6), 1, 8f, false, "", 1500);
        View screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutTimeStat).getVisibility());
        // From the expected figures: amounts 1600 and 1500 average to 1550 and total 3100. Hours
        // 7.5 + 8 = 15.5 show as 15:30, and their average 7.75 as 7:45.
        assertEquals("1550.00 ₽", text(screen, R.id.tvMoneyPrem));
        assertEquals("15:30", text(screen, R.id.tvFullTime));
        assertEquals("7:45", text(screen, R.id.tvSRTime));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutRPStat).getVisibility());
        assertEquals("3100.00 (0.00) ₽", text(screen, R.id.tvFullRP));
        TableLayout times = screen.findViewById(R.id.tblTimePrems);
        assertEquals("15:30", text(times.getChildAt(0), R.id.tvPrem));
        // The type's row sets its two months' payments against their total, not their average.
        TableLayout payments = screen.findViewById(R.id.tblRPPrems);
        assertEquals("3100.00 (0.00) ₽", text(payments.getChildAt(0), R.id.tvPrem));
    }

    @Test
    public void noPastEntriesShowTheNoDataText() {
        int a = data.type("A", 1000, Data.RED);
        data.work(a, day(0, 1), 0);
        View screen = open();
        // The only entry is in this month, so there is nothing to average; the spinners and
        // figures hide and the no-data text shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNotStatSred).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutSpinners).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutStatSred).getVisibility());
    }
}
