/*
 * Shows one month of earnings: a calendar plus totals for salary, advance, per-day bonuses and,
 * when enabled, received payments. onCreateView reads settings and the shared selected date, wires
 * click handlers and puts a calendar fragment into cal_frame. The calendar's view-created and
 * month-change callbacks call reInitView then reInitCalPayroll, which recompute the totals for
 * selectCalDate and hand each day's work-day list to the calendar through its extra-data map.
 * Tapping a date previews that day's entries, two taps within one second open a range editor, and
 * a long press opens an add/view/delete menu whose items pass through onClick to
 * EditCalDayFragment.
 */
package com.zenvazo.oleg.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.zenvazo.oleg.R;
import com.zenvazo.oleg.base.BaseFragment;
import com.zenvazo.oleg.calendarCustom.CaldroidSampleCustomFragment;
import com.zenvazo.oleg.globals.Globals;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;
import com.zenvazo.oleg.globals.WorkDaysRepository;
import com.zenvazo.oleg.objects.TypeDay;
import com.zenvazo.oleg.objects.WorkDay;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * One onClick serves both the fragment's own views and the items of the long-press dialog, which
 * register this fragment as their listener.
 */
public class ProfitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the inflater in onCreateView and used for the long-press dialog and for inflating
     * table rows.
     */
    public Context mainContext;
    LayoutInflater _inflater;
    CaldroidSampleCustomFragment caldroidFragment;
    public AlertDialog.Builder builder;
    public AlertDialog alert;
    View rootView;
    /**
     * 0 means a work day earns its type's flat amount, otherwise amount times hours; the preview
     * table tests for exactly 1.
     */
    public int hourly = 0;
    /**
     * Date whose month drives every total; a long press moves it to the pressed day, and the
     * floating button and menu items act on it.
     */
    public Date selectCalDate = null;
    /**
     * Month sum of work-day earnings; reset to 0.0 at the start of each reInitCalPayroll run.
     */
    Double TotalPayroll;
    /**
     * Month sum of the stored receivedPayment values, reset together with TotalPayroll.
     */
    Double RPTotalPayroll;
    /**
     * When false the received-payment section is hidden, and reInitCalPayroll overwrites each
     * day's receivedPayment with amount times time.
     */
    public boolean isReceivedPayment = false;
    /**
     * Wall-clock time of the previous date tap, not the tapped date; used to detect a second tap
     * within 1000 ms.
     */
    Date dateFirstSelect = null;
    /**
     * Range ends: the start is the date of a slow tap, the end the date of a quick second tap.
     */
    Date dateStartCal = null;
    Date dateEndCal = null;
    /**
     * Date whose preview was last shown or hidden, so tapping the same date again can fold the
     * preview.
     */
    Date datePreviewPrem = null;
    /**
     * Filled at the end of onCreateView; getTitle returns it.
     */
    String title = "";

    /**
     * Pattern day.month.year, used only to rebuild selectCalDate when the calendar changes month.
     */
    DateFormat DATEFORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Replaced by the stored setting in onCreateView and appended after every formatted amount.
     */
    public String _currency = "₽";


    public static ProfitFragment newInstance() {
        ProfitFragment fragment = new ProfitFragment();
        return fragment;
    }

    private SettingRepository settingRepository;
    private WorkDaysRepository workDaysRepository;

    public ProfitFragment() {
    }

    /**
     * Salary and advance amounts for selectCalDate; reInitView refreshes them before
     * reInitCalPayroll reads them for the grand total.
     */
    float selectAmountPayroll;
    float selectAmountAvans;
    int selectDayPayroll;
    int selectDayAvans;
    /**
     * Long-press menu; it is set only in onLongClickDate, and onClick dismisses it for the three
     * menu items.
     */
    Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseRootView = inflater.inflate(R.layout.fragment_profit, container, false);
        _inflater = inflater;
        ButterKnife.bind(this, baseRootView);
        rootView = baseRootView;
        mainContext = inflater.getContext();
        // Both repositories share one storage handler, rebuilt each time the view is created.
        LocalStorageHandler _storageHandler = new LocalStorageHandler(mainContext);
        settingRepository = new SettingRepository(_storageHandler, mainContext);
        workDaysRepository = new WorkDaysRepository(_storageHandler);

        _currency = settingRepository.getCurrency();

        Globals g = Globals.getInstance();
        selectCalDate = g.getSelectDate();
        // Without a stored date it falls back to today and stores that, so later reads of the
        // shared selected date get the same day.
        if(selectCalDate == null) {
            selectCalDate = new Date();
            g.setSelectDate(selectCalDate);
        }

        hourly = settingRepository.getHourly();
        selectDayPayroll = settingRepository.getDayPayroll();
        selectDayAvans = settingRepository.getDayAvans();
        selectAmountPayroll = settingRepository.getAmountPayroll(selectCalDate);
        selectAmountAvans = settingRepository.getAmountAvans(selectCalDate);
        isReceivedPayment = settingRepository.getReceivedPayment();


        //MaterialViews
        FloatingActionButton fabAdd = (FloatingActionButton) rootView.findViewById(R.id.fabAddTypeDay);
        fabAdd.setOnClickListener(this);


        LinearLayout layoutZarplata = (LinearLayout) rootView.findViewById(R.id.layoutPayroll);
        layoutZarplata.setOnClickListener(this);

        LinearLayout layoutPrem = (LinearLayout) rootView.findViewById(R.id.layoutPrem);
        layoutPrem.setOnClickListener(this);

        // The received-payment header is clickable only when the feature is on; otherwise the
        // whole block is removed from layout.
        if(isReceivedPayment){
            LinearLayout layoutRPPrem = (LinearLayout) rootView.findViewById(R.id.layoutRPPrem);
            layoutRPPrem.setOnClickListener(this);

        }else{
            LinearLayout layoutRPPrem = (LinearLayout) rootView.findViewById(R.id.layoutRPPrem);
            layoutRPPrem.setVisibility(View.GONE);
        }


        // *** CALDROID ***

        // Is opening the calendar
        {
            caldroidFragment = new CaldroidSampleCustomFragment();
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectCalDate);
            // Caldroid months start at 1 while Calendar.MONTH starts at 0: March gives 2, passed
            // as 3.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
            args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidDefaultDark);

            caldroidFragment.setArguments(args);

            final CaldroidListener listener = new CaldroidListener() {

                @Override
                public void onSelectDate(Date date, View view) {
                    final TableLayout tblPreviewPrem = (TableLayout) rootView.findViewById(R.id.tblPreviewPrem);

                    ArrayList<WorkDay> workDays = workDaysRepository.getWorkDaysByDate(date, hourly);
                    if(workDays.size() > 0) {

                        // Tapping the date already previewed while its table is shown folds it;
                        // times are compared in milliseconds.
                        if (tblPreviewPrem.getVisibility() == View.VISIBLE && datePreviewPrem.getTime() == date.getTime()) {
                            tblPreviewPrem.setVisibility(View.GONE);
                        } else {
                            loadPreviewPremList(tblPreviewPrem, workDays);
                            tblPreviewPrem.setVisibility(View.VISIBLE);
                        }

                    }else{
                        tblPreviewPrem.setVisibility(View.GONE);
                    }

                    datePreviewPrem = date;

                    Date secondDate = new Date();

                    // Two selections within a second mark a date range
                    if(dateFirstSelect != null) {
                        // Taps at 10:00:00.200 and 10:00:00.900 differ by 700 ms, so the editor
                        // opens in range mode from the first tapped date to this one.
                        long dif = Math.abs(secondDate.getTime() - dateFirstSelect.getTime());
                        if (dif <= 1000) {
                            dateEndCal = date;

                            tblPreviewPrem.setVisibility(View.GONE);
                            showEditCalDay(1, null, true, dateStartCal, dateEndCal);

                        } else {
                            // A tap more than a second after the previous one starts a new
                            // possible range at this date.
                            dateStartCal = date;
                        }
                    }else{
                            dateStartCal = date;
                    }
                    // Updated after every tap, including one that just opened a range.
                    dateFirstSelect = secondDate;
                }

                @Override
                public void onChangeMonth(int month, int year) {

                    try {
                        Calendar monthCal = Calendar.getInstance();
                        // Day 1 of the new month gives its real length; the old day is clamped to
                        // it, so 31 January moved to a 28-day February becomes the 28th.
                        monthCal.set(year, month - 1, 1);
                        int dayOfMonth = Math.min(selectCalDate.getDate(), monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        // Caldroid's month is already 1-based, matching MM in the pattern; on a
                        // parse error selectCalDate keeps its old value.
                        selectCalDate = DATEFORMAT.parse(String.valueOf(dayOfMonth) + "." + String.valueOf(month) + "." + String.valueOf(year));
                        Globals g = Globals.getInstance();
                        g.setSelectDate(selectCalDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    TableLayout tblPayroll = (TableLayout) rootView.findViewById(R.id.tblPayroll);
                    // The salary breakdown is folded whenever the month changes.
                    tblPayroll.setVisibility(View.GONE);

                    // reInitView must run first: it refreshes the salary and advance amounts that
                    // reInitCalPayroll adds into the grand total.
                    reInitView();
                    reInitCalPayroll();

                }

                @Override
                public void onLongClickDate(Date date, View view) {
                    // The pressed day becomes the date that the menu items, the floating button
                    // and later month totals use.
                    selectCalDate = date;
                    dialog = new Dialog(mainContext);
                    String title = ProfitFragment.this.getString(R.string.dialog_cal_select_day_title);
                    // The title format gets the day of month and a month name picked by
                    // Date.getMonth(), which is 0 for January.
                    dialog.setTitle(String.format(title, date.getDate(), months[date.getMonth()]));
                    dialog.setContentView(R.layout.menu_cal_action);

                    TextView tvAddTypeDay = (TextView) dialog.findViewById(R.id.tvAddCalTypePayroll);
                    tvAddTypeDay.setOnClickListener(ProfitFragment.this);

                    TextView tvViewTypeDay = (TextView) dialog.findViewById(R.id.tvViewCalTypePayroll);
                    tvViewTypeDay.setOnClickListener(ProfitFragment.this);

                    TextView tvDeleteTypeDay = (TextView) dialog.findViewById(R.id.tvDeleteCalTypePayroll);
                    tvDeleteTypeDay.setOnClickListener(ProfitFragment.this);

                    dialog.show();
                }

                @Override
                public void onCaldroidViewCreated() {
                    // The first fill waits for this callback because reInitCalPayroll writes into
                    // the calendar's extra data and redraws it.
                    reInitView();
                    reInitCalPayroll();

                }
            };

            // Setup listener
            caldroidFragment.setCaldroidListener(listener);


            FragmentTransaction t = getFragmentManager().beginTransaction();
            // Places the calendar inside cal_frame, replacing any calendar fragment already there.
            t.replace(R.id.cal_frame, caldroidFragment);
            t.commit();
        }

        title = getResources().getString(R.string.profit_title);
        return baseRootView;
    }


    // typeEdit: 1 - add, 2 - view, 3 - delete
    private void showEditCalDay(int typeEdit, Date date, boolean isRange,
                                         Date dateStart, Date dateEnd) {
        add(EditCalDayFragment.newInstance(typeEdit, date, isRange, dateStart, dateEnd));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fabAddTypeDay:
                // Opens the range editor with start and end both at selectCalDate, so the range is
                // a single day.
                showEditCalDay(1, null, true, this.selectCalDate, this.selectCalDate);
                break;

            case R.id.tvAddCalTypePayroll:
                // Menu items dismiss the long-press dialog before opening the editor for the
                // pressed day.
                dialog.dismiss();
                showEditCalDay(1, this.selectCalDate, false, null, null);

                break;
            case R.id.tvViewCalTypePayroll:
                dialog.dismiss();
                showEditCalDay(2, this.selectCalDate, false, null, null);
                break;
            case R.id.tvDeleteCalTypePayroll:
                dialog.dismiss();
                showEditCalDay(3, this.selectCalDate, false, null, null);
                break;

            case R.id.layoutPayroll:
                TableLayout tblPayroll = (TableLayout) rootView.findViewById(R.id.tblPayroll);
                ImageButton ibPayroll = (ImageButton) rootView.findViewById(R.id.ibPayroll);
                if (tblPayroll != null) {
                    // Folding turns the arrow to -90 degrees and unfolding back to 0, the
                    // convention shared by all the collapsible lists.
                    if(tblPayroll.getVisibility() == View.VISIBLE) {
                        tblPayroll.setVisibility(View.GONE);
                        ibPayroll.setRotation(-90f);

                    }else{
                        tblPayroll.setVisibility(View.VISIBLE);
                        ibPayroll.setRotation(0f);
                    }
                }
                break;

            case R.id.layoutPrem:
                // Null makes the list load this month's added entries itself.
                loadAddedTypesList(null);
                break;

            case R.id.layoutRPPrem:
                loadRPTypesList(null);
                break;


        }
    }

    public void reInitView() {

        selectAmountPayroll = settingRepository.getAmountPayroll(selectCalDate);
        selectAmountAvans = settingRepository.getAmountAvans(selectCalDate);

        TextView showPayroll = (TextView) rootView.findViewById(R.id.tvMoneyPayroll);
        // The format follows the default locale and the replacements strip spaces and turn a comma
        // decimal into a dot, so "1234,50" is shown as "1234.50".
        showPayroll.setText(
                String.format( "%.2f",
                (selectAmountPayroll + selectAmountAvans)).replaceAll(" ", "").replace(',', '.') +
                " " + _currency
        );

        TextView tvAvans = (TextView) rootView.findViewById(R.id.tvAvans);
        tvAvans.setText(String.format("%.2f", selectAmountAvans).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        TextView tvZarplata = (TextView) rootView.findViewById(R.id.tvZarplata);
        tvZarplata.setText(String.format("%.2f", selectAmountPayroll).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        FrameLayout layoutGiveMoney = (FrameLayout) rootView.findViewById(R.id.layoutGiveMoney);
        // The money block is made visible once amounts are filled in.
        layoutGiveMoney.setVisibility(View.VISIBLE);
    }

    private final int CALLBACK_OPTION = 1;

    /**
     * Indexed by Date.getMonth(), 0 to 11, for the long-press dialog title.
     */
    public String[] months = {
            "Января", "Февраля", "Марта", "Апреля",
            "Мая", "Июня", "Июля", "Августа",
            "Сентября", "Октября", "Ноября", "Декабря",
            "Января"
    };

    public void reInitCalPayroll() {

        // Reads the hourly flag fresh from settings for the query, while the sums below use the
        // cached hourly field.
        ArrayList<WorkDay> workDays = workDaysRepository.getWorkDaysByMonth(this.selectCalDate, settingRepository.getHourly());
        TotalPayroll = 0.0;
        RPTotalPayroll = 0.0;
        Map<String, Object> extraData = caldroidFragment.getExtraData();
        // The map is the calendar's own; clearing it drops the previous month's days before the
        // new ones are written under day-of-month keys.
        extraData.clear();
        if(workDays.size() > 0) {
            // Flat mode adds the type's amount; hourly mode multiplies: amount 300 for 7.5 hours
            // adds 2250.
            if (hourly == 0) {
                TotalPayroll += workDays.get(0).typeDay.amount;
            } else {
                TotalPayroll += workDays.get(0).typeDay.amount * workDays.get(0).time;
            }
            // Received payments are summed from the value as read, before the overwrite just
            // below.
            RPTotalPayroll += workDays.get(0).receivedPayment;


            WorkDay firstWorkDay = workDays.get(0);
            int day = firstWorkDay.dayPayroll.getDate();
            ArrayList<WorkDay> workDayList = new ArrayList<>();

            if (!isReceivedPayment) {
                // With received payments off, the calendar cells get amount times time as the
                // received value, whatever the hourly mode.
                firstWorkDay.receivedPayment = (firstWorkDay.typeDay.amount * firstWorkDay.time);

            }
            workDayList.add(firstWorkDay);
            // Group the month's work days by day of month for the calendar cells
            for (int i = 1; i < workDays.size(); i++) {
                WorkDay workDay = workDays.get(i);
                if (hourly == 0) {
                    TotalPayroll += workDay.typeDay.amount;
                } else {
                    TotalPayroll += workDay.typeDay.amount * workDay.time;
                }
                RPTotalPayroll += workDay.receivedPayment;

                if (!isReceivedPayment) {
                    workDay.receivedPayment = (workDay.typeDay.amount * workDay.time);

                }

                // A new group starts when the day of month differs from the previous entry, so
                // days 3, 3, 5 give key "3" with two entries and key "5" with one.
                if (workDay.dayPayroll.getDate() != day) {
                    extraData.put(String.valueOf(day), workDayList);
                    day = workDay.dayPayroll.getDate();
                    workDayList = new ArrayList<>();

                }
                workDayList.add(workDay);
            }
            // The last group is written after the loop, since only a change of day writes inside
            // it.
            extraData.put(String.valueOf(day), workDayList);
        }
        // Redraws the calendar cells from the refreshed extra data.
        caldroidFragment.refreshView();


        // Fetched once and shared by both lists below, so they show the same entries.
        ArrayList<WorkDay> workDaysAddedForMonth = workDaysRepository.getWorkDaysAddedForMonth(this.selectCalDate, settingRepository.getHourly());

        TextView tvMoneyPrem = (TextView) rootView.findViewById(R.id.tvMoneyPrem);
        tvMoneyPrem.setText(String.format("%.2f" , TotalPayroll).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        TextView tvMoneySumm = (TextView) rootView.findViewById(R.id.tvMoneySumm);
        // Grand total is salary plus advance plus the month's work-day earnings.
        tvMoneySumm.setText(String.format("%.2f", (selectAmountPayroll + selectAmountAvans) + TotalPayroll).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        TableLayout tblAddedTypes = (TableLayout) rootView.findViewById(R.id.lvAddedTypes);
        // This runs only while the list is expanded. loadAddedTypesList flips the list's
        // visibility when it has rows, so it is folded first and comes back expanded.
        if (tblAddedTypes != null && tblAddedTypes.getVisibility() == View.VISIBLE) {
            if (workDaysAddedForMonth.size() > 0) tblAddedTypes.setVisibility(View.GONE);
            this.loadAddedTypesList(workDaysAddedForMonth);
        }

        TextView tvMoneyRPPrem = (TextView) rootView.findViewById(R.id.tvMoneyRPPrem);
        // Updated even when the received-payment section is hidden.
        tvMoneyRPPrem.setText(String.format("%.2f" , RPTotalPayroll).replaceAll(" ", "").replace(',', '.') + " " + _currency);

        TableLayout tblRPTypes = (TableLayout) rootView.findViewById(R.id.lvRPTypes);
        // Same rule as the added-types list: it runs only when expanded, and is folded first
        // because loadRPTypesList flips visibility.
        if (tblRPTypes != null && tblRPTypes.getVisibility() == View.VISIBLE) {
            if (workDaysAddedForMonth.size() > 0) tblRPTypes.setVisibility(View.GONE);
            this.loadRPTypesList(workDaysAddedForMonth);
        }
    }

    //Установка списка, добавленных типов
    public void loadAddedTypesList(ArrayList<WorkDay> workDaysAddedForMonth){
        // A null list means the caller wants it read from the repository for selectCalDate's
        // month.
        if(workDaysAddedForMonth == null){
            workDaysAddedForMonth = workDaysRepository.getWorkDaysAddedForMonth(this.selectCalDate, settingRepository.getHourly());
        }

        LayoutInflater inflater = LayoutInflater.from(mainContext);

        TableLayout tblAddedTypes = (TableLayout) rootView.findViewById(R.id.lvAddedTypes);
        if (tblAddedTypes != null) {
            // Rows are cleared first so repeated calls rebuild rather than append.
            tblAddedTypes.removeAllViews();

            final int lastItem = workDaysAddedForMonth.size();

            // With no entries the table stays empty and its visibility and arrow are left
            // unchanged.
            if (lastItem > 0) {
                for (int i = 0; i < lastItem ; i ++) {
                    TableRow tr = (TableRow) inflater.inflate(R.layout.workday_added_types_item, null);

                    TypeDay typeDay = workDaysAddedForMonth.get(i).typeDay;

                    TextView vNameType = (TextView) tr.findViewById(R.id.tvTypeDayInfo);
                    vNameType.setText(typeDay.name + ": ");

                    Button vColorType = (Button) tr.findViewById(R.id.btnColorTypeDayItem);
                    // mutate gives this button its own drawable state so recoloring it does not
                    // tint other buttons sharing the same background.
                    GradientDrawable gd = (GradientDrawable) vColorType.getBackground().mutate();
                    gd.setColor(typeDay.color);

                    TextView vPrem = (TextView) tr.findViewById(R.id.tvPrem);
                    vPrem.setText(String.format( "%.2f", typeDay.amount).replaceAll(" ", "").replace(',', '.') + " " + _currency );

                    tblAddedTypes.addView(tr);
                }



                ImageButton ibPrem = (ImageButton) rootView.findViewById(R.id.ibPrem);

                // Each call with entries flips the table between shown and hidden, which is why
                // reInitCalPayroll folds it first to keep it open.
                if(tblAddedTypes.getVisibility() == View.VISIBLE) {
                    tblAddedTypes.setVisibility(View.GONE);
                    ibPrem.setRotation(-90f);

                }else{
                    tblAddedTypes.setVisibility(View.VISIBLE);
                    ibPrem.setRotation(0f);

                }

            }
        }
    }

    //Установка списка, добавленных типов
    public void loadRPTypesList(ArrayList<WorkDay> workDaysAddedForMonth){
        if(workDaysAddedForMonth == null) {
            workDaysAddedForMonth = workDaysRepository.getWorkDaysAddedForMonth(this.selectCalDate, settingRepository.getHourly());
        }

        LayoutInflater inflater = LayoutInflater.from(mainContext);

        TableLayout tblAddedTypes = (TableLayout) rootView.findViewById(R.id.lvRPTypes);
        if (tblAddedTypes != null) {
            tblAddedTypes.removeAllViews();

            final int lastItem = workDaysAddedForMonth.size();

            if (lastItem > 0) {
                for (int i = 0; i < lastItem ; i ++) {
                    TableRow tr = (TableRow) inflater.inflate(R.layout.workday_added_types_item, null);

                    TypeDay typeDay = workDaysAddedForMonth.get(i).typeDay;

                    TextView vNameType = (TextView) tr.findViewById(R.id.tvTypeDayInfo);
                    vNameType.setText(typeDay.name + ": ");

                    Button vColorType = (Button) tr.findViewById(R.id.btnColorTypeDayItem);
                    GradientDrawable gd = (GradientDrawable) vColorType.getBackground().mutate();
                    gd.setColor(typeDay.color);

                    TextView vPrem = (TextView) tr.findViewById(R.id.tvPrem);

                    // Gap between received and expected amount: received 2500 for a type worth
                    // 2000 shows "2500.00 (500.00)" then the currency.
                    double dif = workDaysAddedForMonth.get(i).receivedPayment - typeDay.amount;

                    String ifMorePrem = " (" + String.format("%.2f", dif).replaceAll(" ", "").replace(',', '.') + ") ";

                    vPrem.setText(String.format("%.2f", workDaysAddedForMonth.get(i).receivedPayment).replaceAll(" ", "").replace(',', '.') + ifMorePrem + _currency);

                    tblAddedTypes.addView(tr);
                }

                // Uses the received-payment arrow, not the bonus-list arrow.
                ImageButton ibPrem = (ImageButton) rootView.findViewById(R.id.ibRPPrem);

                if(tblAddedTypes.getVisibility() == View.VISIBLE) {
                    tblAddedTypes.setVisibility(View.GONE);
                    ibPrem.setRotation(-90f);

                }else{
                    tblAddedTypes.setVisibility(View.VISIBLE);
                    ibPrem.setRotation(0f);

                }

            }
        }
    }


    /**
     * Установка списка, добавленных типов
     */
    public void loadPreviewPremList(TableLayout tblAddedTypes, ArrayList<WorkDay> workDays){
        // Unlike the two month lists, this only fills rows; the caller decides visibility.
        LayoutInflater inflater = LayoutInflater.from(mainContext);
        if (tblAddedTypes != null) {
            tblAddedTypes.removeAllViews();

            final int lastItem = workDays.size();

            if (lastItem > 0) {
                for (int i = 0; i < lastItem ; i ++) {
                    TableRow tr = (TableRow) inflater.inflate(R.layout.workday_added_types_item, null);

                    TypeDay typeDay = workDays.get(i).typeDay;

                    TextView vNameType = (TextView) tr.findViewById(R.id.tvTypeDayInfo);
                    vNameType.setText(typeDay.name + ": ");

                    Button vColorType = (Button) tr.findViewById(R.id.btnColorTypeDayItem);
                    GradientDrawable gd = (GradientDrawable) vColorType.getBackground().mutate();
                    gd.setColor(typeDay.color);

                    TextView vPrem = (TextView) tr.findViewById(R.id.tvPrem);
                    String preview = "";
                    if(hourly == 1){

                        // Time is in fractional hours: 7.5 gives 7 whole hours and 30 minutes,
                        // shown as "7:30".
                        int hours = (int) workDays.get(i).time;
                        // small epsilon guards against rounding the minutes down
                        double val = (workDays.get(i).time + 1e-07 - hours) * 60;
                        String min = String.format("%02d", (int) val);

                        preview = hours + ":" + min + " - " + String.format( "%.2f", (typeDay.amount * workDays.get(i).time)).replaceAll(" ", "").replace(',', '.') + " " + _currency;

                        if(isReceivedPayment) {
                            // In hourly mode the gap is measured against amount times hours rather
                            // than the flat amount.
                            double dif = workDays.get(i).receivedPayment - (typeDay.amount * workDays.get(i).time);
                            preview += "  (" + String.format("%.2f", dif).replaceAll(" ", "").replace(',', '.') + ") " + _currency;
                        }

                    }else{
                        // Flat mode shows only the type's amount and, if enabled, the gap between
                        // received payment and that amount.
                        preview = String.format( "%.2f", typeDay.amount).replaceAll(" ", "").replace(',', '.') + " " + _currency;

                        if(isReceivedPayment) {
                            preview += "  (" + String.format( "%.2f", (workDays.get(i).receivedPayment - typeDay.amount)).replaceAll(" ", "").replace(',', '.') + ") " + _currency;
                        }
                    }
                    vPrem.setText(preview );

                    tblAddedTypes.addView(tr);
                }
            }
        }
    }

}
