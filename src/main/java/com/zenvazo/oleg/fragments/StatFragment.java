/*
 * Shows money and time statistics for a chosen year and month entry, read through StatRepository
 * and SettingRepository. onCreateView binds the views, builds the repositories, reads the currency
 * and the hourly flag, and fills the year spinner. Choosing a year refills the month spinner, and
 * refilling it or choosing a month calls reInitStat. reInitStat walks the period's work days once
 * to total the per-month amountPayroll and amountAvans settings, per-type amounts, time and
 * received payments, averages them over the months seen, and fills the summary texts and four
 * tables. Tapping a section header toggles its table and rotates its arrow.
 */
package com.zenvazo.oleg.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.base.BaseFragment;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;
import com.zenvazo.oleg.globals.StatRepository;
import com.zenvazo.oleg.objects.TypeDay;
import com.zenvazo.oleg.objects.WorkDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is also the click listener for the five header layouts wired in onCreateView.
 */
public class StatFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Assigned by ButterKnife in onCreateView, so these are usable only while the fragment's view
     * exists.
     */
    @Bind(R.id.spnYear) Spinner spnYear;
    @Bind(R.id.spnMonth) Spinner spnMonth;
    @Bind(R.id.tvMoneyPayroll) TextView tvMoneyPayroll;
    @Bind(R.id.tvAvans) TextView tvAvans;
    @Bind(R.id.tvZarplata) TextView tvZarplata;
    @Bind(R.id.tvMoneySumm) TextView tvMoneySumm;
    @Bind(R.id.tvMoneyFullSumm) TextView tvMoneyFullSumm;
    @Bind(R.id.tvMoneyPrem) TextView tvMoneyPrem;
    @Bind(R.id.tvWDCount) TextView tvWDCount;
    @Bind(R.id.tvZPMoney) TextView tvZPMoney;
    @Bind(R.id.tvPremMoney) TextView tvPremMoney;
    @Bind(R.id.tvPayrollMoney) TextView tvPayrollMoney;
    @Bind(R.id.tvSummTypeDayCount) TextView tvSummTypeDayCount;
    @Bind(R.id.tvFullTime) TextView tvFullTime;
    @Bind(R.id.tvSRTime) TextView tvSRTime;
    @Bind(R.id.tvFullRP) TextView tvFullRP;
    @Bind(R.id.layoutTimeStat)LinearLayout layoutTimeStat;
    @Bind(R.id.layoutRPStat)LinearLayout layoutRPStat;

    /**
     * Filled from a string resource at the end of onCreateView and returned by getTitle; it stays
     * empty until then.
     */
    String title = "";
    /**
     * Default symbol, replaced by the stored currency in onCreateView and appended after every
     * money value.
     */
    public String _currency = "₽";
    /**
     * Read from settings and passed to every StatRepository query; a value of 1 also makes the
     * time statistics block visible.
     */
    public int selectHourly;

    public Context mainContext;
    public ArrayAdapter<String> yearAdapter;
    public ArrayAdapter<String> monthAdapter;

    public SettingRepository settingRepository;
    public StatRepository statRepository;

    /**
     * Kept so onClick and the table loaders can look up views that are not bound fields.
     */
    View rootView;

    /**
     * No arguments are set; everything is loaded in onCreateView.
     */
    public static StatFragment newInstance() {
        return new StatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stat, container, false);
        ButterKnife.bind(this, rootView);
        // The local rootView shadows this field; storing it here is what lets later methods call
        // rootView.findViewById.
        this.rootView = rootView;

        mainContext = inflater.getContext();
        // One storage handler is shared by both repositories.
        LocalStorageHandler db = new LocalStorageHandler(mainContext);
        settingRepository = new SettingRepository(db, mainContext);
        statRepository = new StatRepository(db);
        _currency = settingRepository.getCurrency();
        selectHourly = settingRepository.getHourly();

        spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner items are year strings; subtracting 1900 gives the year offset the
                // repository queries take, e.g. "2016" becomes 116.
                int selectedYear = Integer.valueOf(spnYear.getSelectedItem().toString()) - 1900;
                loadSpinnerMonth(selectedYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recomputes every figure for the newly chosen month entry.
                reInitStat();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These blocks are only ever switched to visible here; otherwise they keep the visibility
        // the layout gives them.
        if (selectHourly == 1){
            layoutTimeStat.setVisibility(View.VISIBLE);
        }

        if (settingRepository.getReceivedPayment()){
            layoutRPStat.setVisibility(View.VISIBLE);
        }

        // The header layouts are not bound fields, so each is looked up here and routed to
        // onClick, which tells them apart by id.
        LinearLayout layoutPayroll = (LinearLayout) rootView.findViewById(R.id.layoutPayroll);
        layoutPayroll.setOnClickListener(this);

        LinearLayout layoutPrem = (LinearLayout) rootView.findViewById(R.id.layoutPrem);
        layoutPrem.setOnClickListener(this);

        LinearLayout layoutCountTypeDays = (LinearLayout) rootView.findViewById(R.id.layoutCountTypeDays);
        layoutCountTypeDays.setOnClickListener(this);

        LinearLayout layoutSRTimePrem = (LinearLayout) rootView.findViewById(R.id.layoutSRTimePrem);
        layoutSRTimePrem.setOnClickListener(this);

        LinearLayout layoutRPPrem = (LinearLayout) rootView.findViewById(R.id.layoutRPPrem);
        layoutRPPrem.setOnClickListener(this);

        // Must run after the repositories and selectHourly are set, because it queries
        // statRepository and, through loadSpinnerMonth, computes the first statistics.
        loadSpinnerYear();
        title  = getResources().getString(R.string.stat_title);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Returns the string resource title once onCreateView has run.
     */
    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onClick(View view) {
        TableLayout listView;
        ImageButton ibIndicat;
        // Each case toggles one table: a visible table becomes GONE and its arrow turns to -90
        // degrees, anything else becomes VISIBLE with the arrow at 0.
        switch (view.getId()){
            case R.id.layoutCountTypeDays:
                listView = (TableLayout) rootView.findViewById(R.id.tblTypeDaysCount);
                ibIndicat = (ImageButton) rootView.findViewById(R.id.ibCountTypeDays);

                if (listView.getVisibility() == View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    ibIndicat.setRotation(-90);
                }
                else {
                    listView.setVisibility(View.VISIBLE);
                    ibIndicat.setRotation(0);
                }
                break;
            case R.id.layoutPayroll:
                listView = (TableLayout) rootView.findViewById(R.id.tblPayroll);
                ibIndicat = (ImageButton) rootView.findViewById(R.id.ibPayroll);
                // When tblPayroll is not found in the layout, this tap does nothing.
                if (listView != null) {
                    if (listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                        ibIndicat.setRotation(-90);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        ibIndicat.setRotation(0);
                    }
                }
                break;
            case R.id.layoutPrem:
                listView = (TableLayout) rootView.findViewById(R.id.lvAddedTypes);
                ibIndicat = (ImageButton) rootView.findViewById(R.id.ibPrem);

                if (listView.getVisibility() == View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    ibIndicat.setRotation(-90);
                }
                else {
                    listView.setVisibility(View.VISIBLE);
                    ibIndicat.setRotation(0);
                }
                break;
            case R.id.layoutSRTimePrem:
                listView = (TableLayout) rootView.findViewById(R.id.tblTimePrems);
                ibIndicat = (ImageButton) rootView.findViewById(R.id.ibTimePrem);

                if (listView.getVisibility() == View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    ibIndicat.setRotation(-90);
                }
                else {
                    listView.setVisibility(View.VISIBLE);
                    ibIndicat.setRotation(0);
                }
                break;
            case R.id.layoutRPPrem:
                listView = (TableLayout) rootView.findViewById(R.id.tblRPPrems);
                ibIndicat = (ImageButton) rootView.findViewById(R.id.ibRPPrem);

                if (listView.getVisibility() == View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    ibIndicat.setRotation(-90);
                }
                else {
                    listView.setVisibility(View.VISIBLE);
                    ibIndicat.setRotation(0);
                }
                break;
        }
    }

    /**
     * Fills the year spinner and shows either the statistics block or the no-statistics message,
     * depending on whether the repository returns any years.
     */
    public void loadSpinnerYear(){
        ArrayList<String> list = statRepository.getYearForSpinner(selectHourly);
        if (list.size() > 0) {
            yearAdapter = new ArrayAdapter<>(mainContext, android.R.layout.simple_spinner_item, list);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnYear.setAdapter(yearAdapter);
            // A spinner starts on its first item, so loading months for list.get(0) matches the
            // year that reInitStat will read from spnYear.
            loadSpinnerMonth(Integer.valueOf(list.get(0)) - 1900);
            TextView tvNotStatSred = (TextView) rootView.findViewById(R.id.tvNotStatSred);
            tvNotStatSred.setVisibility(View.GONE);
            LinearLayout layoutStatSred = (LinearLayout) rootView.findViewById(R.id.layoutStatSred);
            layoutStatSred.setVisibility(View.VISIBLE);
        }
        else {
            // With no years, reInitStat is not reached from here, and only the message text is
            // left visible.
            LinearLayout layoutSpinners = (LinearLayout) rootView.findViewById(R.id.layoutSpinners);
            layoutSpinners.setVisibility(View.GONE);
            LinearLayout layoutStatSred = (LinearLayout) rootView.findViewById(R.id.layoutStatSred);
            layoutStatSred.setVisibility(View.GONE);

            TextView tvNotStatSred = (TextView) rootView.findViewById(R.id.tvNotStatSred);
            tvNotStatSred.setVisibility(View.VISIBLE);
        }
    }

    /**
     * year is the 1900-offset value; the month list is rebuilt for it and the statistics are
     * recomputed at once.
     */
    public void loadSpinnerMonth(int year){
        ArrayList<String> list = statRepository.getMonthByYearForSpinner(mainContext, selectHourly, year);
        monthAdapter = new ArrayAdapter<>(mainContext, android.R.layout.simple_spinner_item, list);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMonth.setAdapter(monthAdapter);

        reInitStat();
    }

    /**
     * Recomputes every figure from one pass over the work days the repository returns. Money
     * averages are per month seen in that list, while per-work-day figures divide by a separately
     * queried count.
     */
    public void reInitStat(){
        int selectYear = Integer.valueOf(spnYear.getSelectedItem().toString()) - 1900;

        // Month entries have the form "number - text": "3 - x" gives month index 2, while an entry
        // without " - " leaves -1, which is passed to the repository as is.
        String[] month = spnMonth.getSelectedItem().toString().split(" - ");
        int selectMonth = -1;

        if (month.length > 1){
            selectMonth = Integer.valueOf(month[0]) - 1;
        }

        ArrayList<WorkDay> workDaysList = statRepository.getWorkDaysByYear(selectHourly, selectYear, selectMonth);

        // These stay at zero when the period has no work days, so every money text then shows
        // 0.00.
        double avansMon = 0;
        double salaryMon = 0;
        double salaryMonSredPrem = 0;
        double sumFullMonSreed = 0;

        double sumPremBySred = 0;
        double premMonSred = 0;

        int wdCount = 0;
        int monthCount = 0;

        // All three maps are keyed by typeDay.id: the running sum of amounts, the number of days,
        // and one WorkDay used as an accumulator for received payment, time and amount.
        Map<Integer, Double> sredTypeDayCount = new HashMap<>();
        Map<Integer, Integer> sredTypeDayCountTypeDays = new HashMap<>();
        Map<Integer, WorkDay> sredDayCountTypeDays = new HashMap<>();
        ArrayList<TypeDay> resultTypeDaySredList = new ArrayList<>();     //cписок типа дней для отображения на экране
        ArrayList<WorkDay> resultListRPByType = new ArrayList<>();        //cписок сумм за день по типу дня

        double timeSum = 0;
        double sumReceivedPayment = 0;

        if (workDaysList.size() > 0){
            // The first day is handled outside the loop to seed the month tracking and the
            // per-type maps.
            WorkDay workDay = workDaysList.get(0);
            int yearTemp = workDay.dayPayroll.getYear();
            int monthTemp = workDay.dayPayroll.getMonth();

            // amountPayroll and amountAvans come from settings for a payroll date and are added
            // once per month, not once per day.
            double amountPayroll = settingRepository.getAmountPayroll(workDay.dayPayroll);
            double amountAvans = settingRepository.getAmountAvans(workDay.dayPayroll);

            // The display list gets a copy, so the average set on it below leaves the running total
            // in the type's WorkDay.
            resultTypeDaySredList.add(new TypeDay(workDay.typeDay.id, workDay.typeDay.name, workDay.typeDay.amount, workDay.typeDay.color));
            sumFullMonSreed = sumFullMonSreed + amountAvans + amountPayroll;
            sredTypeDayCountTypeDays.put(workDay.typeDay.id, 1);
            sumPremBySred += workDay.typeDay.amount;
            sredTypeDayCount.put(workDay.typeDay.id, workDay.typeDay.amount);
            sredDayCountTypeDays.put(workDay.typeDay.id, workDay);
            timeSum += workDay.time;
            sumReceivedPayment += workDay.receivedPayment;

            monthCount = 1;

            avansMon += amountAvans;
            salaryMon += amountPayroll;

            for (int i = 1; i < workDaysList.size(); i++){
                workDay = workDaysList.get(i);

                // A new month is detected only by a change from the previous entry's year or
                // month, so each month's days must be contiguous in the list; a month that
                // reappears after another month is counted again.
                if ((yearTemp != workDay.dayPayroll.getYear()) || (monthTemp != workDay.dayPayroll.getMonth())){
                    yearTemp = workDay.dayPayroll.getYear();
                    monthTemp = workDay.dayPayroll.getMonth();

                    monthCount++;

                    amountPayroll = settingRepository.getAmountPayroll(workDay.dayPayroll);
                    amountAvans = settingRepository.getAmountAvans(workDay.dayPayroll);

                    avansMon += amountAvans;
                    salaryMon += amountPayroll;

                    sumFullMonSreed = sumFullMonSreed + amountPayroll + amountAvans;
                }
                // For a type already seen, this adds to its sum and count and folds the day into
                // the first WorkDay of that type. That WorkDay is an element of workDaysList, so
                // its time, receivedPayment and typeDay.amount are changed in place.
                if (sredTypeDayCount.containsKey(workDay.typeDay.id)){
                    double sumTypeDay = sredTypeDayCount.get(workDay.typeDay.id);
                    int countTypeDay = sredTypeDayCountTypeDays.get(workDay.typeDay.id);
                    sredTypeDayCount.put(workDay.typeDay.id, sumTypeDay + workDay.typeDay.amount);
                    sredTypeDayCountTypeDays.put(workDay.typeDay.id, countTypeDay + 1);

                    WorkDay wdTemp = sredDayCountTypeDays.get(workDay.typeDay.id);
                    wdTemp.receivedPayment += workDay.receivedPayment;
                    wdTemp.time += workDay.time;
                    wdTemp.typeDay.amount += workDay.typeDay.amount;
                    sredDayCountTypeDays.put(workDay.typeDay.id, wdTemp);
                }
                else {
                    // For a new type, a display copy is added in first-seen order and this day
                    // becomes the accumulator for the type.
                    resultTypeDaySredList.add(new TypeDay(workDay.typeDay.id, workDay.typeDay.name, workDay.typeDay.amount, workDay.typeDay.color));
                    sredTypeDayCount.put(workDay.typeDay.id, workDay.typeDay.amount);
                    sredDayCountTypeDays.put(workDay.typeDay.id, workDay);
                    sredTypeDayCountTypeDays.put(workDay.typeDay.id, 1);
                }
                // Every day's amount counts toward the overall total, whatever its type.
                sumPremBySred += workDay.typeDay.amount;

                timeSum     += workDay.time;
                sumReceivedPayment += workDay.receivedPayment;
            }

            // For example, two months with amountPayroll 30000 and 32000 give salaryMon 31000.
            // monthCount is at least 1 on this path, so these divisions are defined.
            avansMon = avansMon / monthCount;
            salaryMon = salaryMon / monthCount;
            salaryMonSredPrem = sumFullMonSreed / monthCount;

            // With a single day, the display copy already holds that day's amount, so only the
            // accumulator list needs filling.
            if (workDaysList.size() > 1){
                int sredTypeDaySize = resultTypeDaySredList.size();

                if (sredTypeDaySize > 0){
                    for (int i = 0; i < sredTypeDaySize; i++){
                        TypeDay typeDayTemp = resultTypeDaySredList.get(i);
                        double sumTypeDay = sredTypeDayCount.get(resultTypeDaySredList.get(i).id);
                        double countTypeDay =  sredTypeDayCountTypeDays.get(resultTypeDaySredList.get(i).id);

                        // This is the average amount per day of the type: days of 100, 200 and 300
                        // give 600 / 3 = 200. It is stored on the display copy only.
                        typeDayTemp.amount = sumTypeDay / countTypeDay;

                        // Added in the same order as resultTypeDaySredList, so the time and
                        // received-payment tables list types in first-seen order too.
                        resultListRPByType.add(sredDayCountTypeDays.get(resultTypeDaySredList.get(i).id));
                    }
                }
            }
            else {

                resultListRPByType.add(sredDayCountTypeDays.get(workDaysList.get(0).typeDay.id));
            }
            // The total of all per-day amounts divided by months; for example, 4500 over 3 months
            // gives 1500.
            premMonSred = sumPremBySred / monthCount;
        }
        // Called even when the lists are empty, so rows left from the previous selection are
        // cleared.
        loadInfoAddedTypesList(resultTypeDaySredList);
        loadInfoTimeTypesList(resultListRPByType);
        loadInfoRPTypesList(resultListRPByType);

        // String.format follows the default locale. Removing spaces and turning a comma into a dot
        // shows "1234,50" as "1234.50" in comma-decimal locales. The trailing space appended here
        // is removed again by the same step.
        String strTmp = String.format("%.2f", salaryMonSredPrem) + " ";

        strTmp = strTmp.replaceAll(" ", "").replace(',', '.');
        tvMoneyPayroll.setText(strTmp + " " + _currency);
        strTmp = String.format("%.2f", avansMon);
        tvAvans.setText(strTmp.replaceAll(" ", "").replace(',', '.') + " " + _currency);
        strTmp = String.format("%.2f", salaryMon);
        tvZarplata.setText(strTmp.replaceAll(" ", "").replace(',', '.') + " " + _currency);

        strTmp = String.format("%.2f", premMonSred);
        tvMoneyPrem.setText(strTmp.replaceAll(" ", "").replace(',', '.') + " " + _currency);
        strTmp = String.format("%.2f", salaryMonSredPrem + premMonSred);
        tvMoneySumm.setText(strTmp.replaceAll(" ", "").replace(',', '.') + " " + _currency);
        // This count comes from its own repository query rather than workDaysList.size(). It is
        // the divisor for the per-work-day money and time figures below.
        wdCount = statRepository.getWorkDaysCountByYear(selectHourly, selectYear, selectMonth);
        // A whole-period total of the settings amounts plus the day amounts, not a monthly
        // average.
        double fullSum = sumFullMonSreed + sumPremBySred;
        strTmp = String.format("%.2f", fullSum);
        tvMoneyFullSumm.setText(strTmp.replaceAll(" ", "").replace(',', '.') + " " + _currency);
        tvWDCount.setText(String.valueOf(wdCount));
        tvPayrollMoney.setText(String.format("%.2f", fullSum/wdCount).replaceAll(" ", "").replace(',', '.') + " " + _currency);
        tvZPMoney.setText(String.format("%.2f", sumFullMonSreed/wdCount).replaceAll(" ", "").replace(',', '.') + " " + _currency);
        tvPremMoney.setText(String.format("%.2f", sumPremBySred/wdCount).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        //вывод типов дней с их количеством
        ArrayList<TypeDay> typeDayCount = statRepository.getWorkDaysCountTypeByYear(selectHourly, selectYear, selectMonth);
        // Returns the sum of the per-type counts, which is shown as the total.
        int summTypeDay = loadTypeDayCountList(typeDayCount);
        tvSummTypeDayCount.setText(String.valueOf(summTypeDay));
        // Decimal hours are shown as H:MM. The tiny addition stops a value stored just under a
        // whole minute from losing that minute: 0.2499999999 hours shows 0:15, not 0:14.
        tvFullTime.setText((int)timeSum + ":" + String.format("%02d",(int)((timeSum + 0.0000001 - (int)timeSum)*60)));
        double timeSred = timeSum / wdCount;
        tvSRTime.setText((int)timeSred + ":" + String.format("%02d",(int)((timeSred + 0.0000001 - (int)timeSred)*60)));
        // Shows the total received payment, followed in parentheses by that total minus
        // sumPremBySred.
        tvFullRP.setText(String.format("%.2f", sumReceivedPayment).replaceAll(" ", "").replace(',', '.') + " (" + String.format("%.2f", sumReceivedPayment-sumPremBySred).replaceAll(" ", "").replace(',', '.') +  ") " + _currency);
    }

    /**
     * Rebuilds lvAddedTypes with one row per type: its name, a colour swatch, and its average
     * amount in the current currency.
     */
    public void loadInfoAddedTypesList(ArrayList<TypeDay> typeDays){
        int size = typeDays.size();
        LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
        TableLayout lvAddedTypes = (TableLayout) rootView.findViewById(R.id.lvAddedTypes);

        lvAddedTypes.removeAllViews();

        if (size > 0 &&  lvAddedTypes != null){

            for(int i = 0; i < size; i++){

                TableRow view = (TableRow) layoutInflater.inflate(R.layout.workday_added_types_item, null);
                TypeDay typeDay = typeDays.get(i);

                TextView tvInfo = (TextView) view.findViewById(R.id.tvTypeDayInfo);
                tvInfo.setText(typeDay.name + ": ");

                Button btnColor = (Button) view.findViewById(R.id.btnColorTypeDayItem);
                // mutate() gives this button its own drawable state, so colouring one row does not
                // recolour other rows inflated from the same resource.
                GradientDrawable background = (GradientDrawable) btnColor.getBackground().mutate();
                background.setColor(typeDay.color);

                TextView tvPrem = (TextView) view.findViewById(R.id.tvPrem);
                tvPrem.setText(String.format("%.2f", typeDay.amount).replaceAll(" ", "").replace(',', '.') + " " + _currency);

                lvAddedTypes.addView(view);
            }
        }
    }
    /**
     * Uses the same row layout as loadInfoAddedTypesList, but shows and sums amount as a whole
     * number. The int cast drops fractions, so 2.9 counts as 2.
     */
    public int loadTypeDayCountList(ArrayList<TypeDay> typeDays){
        int summ = 0;
        int size = typeDays.size();
        LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
        TableLayout lvAddedTypes = (TableLayout) rootView.findViewById(R.id.tblTypeDaysCount);

        lvAddedTypes.removeAllViews();

        if (size > 0 &&  lvAddedTypes != null){

            for(int i = 0; i < size; i++){

                TableRow view = (TableRow) layoutInflater.inflate(R.layout.workday_added_types_item, null);
                TypeDay typeDay = typeDays.get(i);

                TextView tvInfo = (TextView) view.findViewById(R.id.tvTypeDayInfo);
                tvInfo.setText(typeDay.name + ": ");

                Button btnColor = (Button) view.findViewById(R.id.btnColorTypeDayItem);
                GradientDrawable background = (GradientDrawable) btnColor.getBackground().mutate();
                background.setColor(typeDay.color);

                TextView tvPrem = (TextView) view.findViewById(R.id.tvPrem);
                summ += (int)typeDay.amount;
                tvPrem.setText(String.valueOf((int)typeDay.amount));

                lvAddedTypes.addView(view);
            }
        }

        return summ;
    }
    /**
     * Shows each type's accumulated time as H:MM, taken from the WorkDay accumulators built in
     * reInitStat.
     */
    public void loadInfoTimeTypesList(ArrayList<WorkDay> typeDays){
        int size = typeDays.size();
        LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
        TableLayout lvAddedTypes = (TableLayout) rootView.findViewById(R.id.tblTimePrems);

        lvAddedTypes.removeAllViews();

        if (size > 0 &&  lvAddedTypes != null){

            for(int i = 0; i < size; i++){

                TableRow view = (TableRow) layoutInflater.inflate(R.layout.workday_added_types_item, null);
                WorkDay workDay = typeDays.get(i);
                TypeDay typeDay = workDay.typeDay;

                TextView tvInfo = (TextView) view.findViewById(R.id.tvTypeDayInfo);
                tvInfo.setText(typeDay.name + ": ");

                Button btnColor = (Button) view.findViewById(R.id.btnColorTypeDayItem);
                GradientDrawable background = (GradientDrawable) btnColor.getBackground().mutate();
                background.setColor(typeDay.color);

                TextView tvPrem = (TextView) view.findViewById(R.id.tvPrem);
                tvPrem.setText(((int)workDay.time) + ":" + String.format("%02d",(int)((workDay.time + 0.0000001 - (int)workDay.time)*60)));


                lvAddedTypes.addView(view);
            }
        }
    }
    /**
     * For each type, shows the accumulated received payment and, in parentheses, that value minus
     * the type's accumulated amount; 5000 received against 4200 shows 5000.00 (800.00).
     */
    public void loadInfoRPTypesList(ArrayList<WorkDay> typeDays){
        int size = typeDays.size();
        LayoutInflater layoutInflater = LayoutInflater.from(mainContext);
        TableLayout lvAddedTypes = (TableLayout) rootView.findViewById(R.id.tblRPPrems);

        lvAddedTypes.removeAllViews();

        if (size > 0 &&  lvAddedTypes != null){

            for(int i = 0; i < size; i++){

                TableRow view = (TableRow) layoutInflater.inflate(R.layout.workday_added_types_item, null);
                WorkDay workDay = typeDays.get(i);
                TypeDay typeDay = workDay.typeDay;

                TextView tvInfo = (TextView) view.findViewById(R.id.tvTypeDayInfo);
                tvInfo.setText(typeDay.name + ": ");

                Button btnColor = (Button) view.findViewById(R.id.btnColorTypeDayItem);
                GradientDrawable background = (GradientDrawable) btnColor.getBackground().mutate();
                background.setColor(typeDay.color);

                TextView tvPrem = (TextView) view.findViewById(R.id.tvPrem);
                tvPrem.setText(String.format("%.2f", workDay.receivedPayment).replaceAll(" ", "").replace(',', '.') + " (" + String.format("%.2f", workDay.receivedPayment-workDay.typeDay.amount).replaceAll(" ", "").replace(',', '.') + ") " + _currency);

                lvAddedTypes.addView(view);
            }
        }
    }
}
