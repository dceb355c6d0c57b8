/*
 * Shows the day types or stored work-day entries for one date or a date range, and lets the user
 * add, edit or delete them. newInstance packs the mode and dates into arguments, and onCreate
 * unpacks them and picks the title. onCreateView reads the settings, shows the date and calls
 * loadTypeDay, which hands a list of WorkDay rows to generateTypeDay to inflate; each row carries
 * its work-day id and type-day id as view tags. Dates live as dd.MM.yyyy text in the date views:
 * DateClickListener opens a DatePicker, onActivityResult writes its result there, and Save parses
 * that text again before writing or deleting.
 */
package com.zenvazo.oleg.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.base.BaseFragment;
import com.zenvazo.oleg.globals.DatePicker;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;
import com.zenvazo.oleg.globals.WorkDaysRepository;
import com.zenvazo.oleg.objects.TypeDay;
import com.zenvazo.oleg.objects.WorkDay;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Фрагмент для просмотра, добавления и удаления записи в кал. дне.
 */
public class EditCalDayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code given both as the DatePicker's target request code and inside its arguments;
     * onActivityResult acts only on results that carry it.
     */
    private final int CALLBACK_OPTION = 2;

    /**
     * Argument keys written by newInstance and read by onCreate; both must use the same key for
     * each value.
     */
    private static final String TYPE_EDIT = "TYPE_EDIT";
    private static final String SELECT_DATE = "SELECT_DATE";
    private static final String IS_RANGE = "IS_RANGE";
    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";

    @Bind(R.id.tableRangeDate) TableLayout tableRangeDate;
    @Bind(R.id.tableSingleDate) TableLayout tableSingleDate;
    @Bind(R.id.tvDialogSelectDate) TextView tvDialogSelectDate;
    @Bind(R.id.tvDialogRangeStartDate) TextView tvDialogRangeStartDate;
    @Bind(R.id.tvDialogRangeEndDate) TextView tvDialogRangeEndDate;
    @Bind(R.id.btnCancel) Button btnCancel;
    @Bind(R.id.btnSave) Button btnSave;
    @Bind(R.id.ibEditStartDate) ImageButton ibEditStartDate;
    @Bind(R.id.ibEditEndDate) ImageButton ibEditEndDate;

    /**
     * Created in onCreateView, so any method that uses them must run after the view exists.
     */
    private SettingRepository settingRepository;
    private WorkDaysRepository workDaysRepository;
    private Context mainContext;
    View rootView;
    /**
     * These flags are overwritten from settings in onCreateView before loadTypeDay runs, so the
     * defaults here never shape the rows; hourly 0 hides the hours field, and hourly 1 makes
     * non-add rows show rate times hours.
     */
    public int hourly = 0;
    public boolean isComment = false;
    public boolean isMulty = false;
    public boolean isReceivedPayment = false;

    /**
     * Used both to display and to parse dates, so the date text views always hold day, month and
     * four-digit year separated by dots.
     */
    DateFormat DATEFORMAT = new SimpleDateFormat("dd.MM.yyyy");
    String title = "";

    /**
     * Mode: 1 adds, 2 views and edits, 3 deletes, as the titles chosen in onCreate show; any other
     * value leaves the title empty.
     */
    int typeEdit = 0;
    Date selectDate = null;
    /** Если открывается на указание диапазона дат */
    boolean isRange = false;
    /**
     * Used only when isRange is true; if both are null, the range starts and ends today.
     */
    Date startDate = null;
    Date endDate = null;

    /**
     * Replaced from settings in onCreateView and appended after every amount and payment shown.
     */
    public String _currency = "₽";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments written by newInstance; the casts unbox typeEdit and isRange, so
        // those two keys must be present.
        Bundle data = this.getArguments();
        typeEdit = (int) data.getSerializable(TYPE_EDIT);
        selectDate = (Date) data.getSerializable(SELECT_DATE);
        isRange = (boolean) data.getSerializable(IS_RANGE);
        startDate = (Date) data.getSerializable(START_DATE);
        endDate = (Date) data.getSerializable(END_DATE);

        // Sets the text that getTitle returns, for example the view title when typeEdit is 2.
        switch (typeEdit) {
            case 1:
                title = getString(R.string.cal_add_menu);
                break;
            case 2:
                title = getString(R.string.cal_view_menu);
                break;
            case 3:
                title = getString(R.string.cal_del_menu);
                break;
        }

    }

    /* Образование нового fragment
     * @param int typeEdit
     * @param Date selectDate
     * @param boolean isRange
     * @param Date startDate
     * @param Date endDate
     */
    public static EditCalDayFragment newInstance(int typeEdit, Date selectDate, boolean isRange, Date startDate, Date endDate) {
        // Values go into arguments rather than constructor fields, so they are still there when
        // the system recreates the fragment.
        EditCalDayFragment fragment = new EditCalDayFragment();

        Bundle args = new Bundle();
        args.putSerializable(TYPE_EDIT, typeEdit);
        args.putSerializable(SELECT_DATE, selectDate);
        args.putSerializable(IS_RANGE, isRange);
        args.putSerializable(START_DATE, startDate);
        args.putSerializable(END_DATE, endDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_cal_day, container, false);
        // Binding must happen before the button and date fields below are used, because it fills
        // them from the inflated layout.
        ButterKnife.bind(this, view);

        // Kept for later lookups by id in generateTypeDay, onClick and onActivityResult.
        rootView = view;
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        mainContext = inflater.getContext();
        // The repositories are built on the inflater's context each time the view is created.
        LocalStorageHandler localStorageHandler = new LocalStorageHandler(mainContext);
        settingRepository = new SettingRepository(localStorageHandler, mainContext);
        workDaysRepository = new WorkDaysRepository(localStorageHandler);

        // Settings are read before loadTypeDay, because generateTypeDay uses them to decide which
        // fields each row shows.
        hourly = settingRepository.getHourly();
        isComment = settingRepository.getComments();
        isMulty = settingRepository.getMultyType();
        isReceivedPayment = settingRepository.getReceivedPayment();
        _currency = settingRepository.getCurrency();

        // Mode 2 keeps the Save label from the layout.
        switch (typeEdit) {
            case 1:
                btnSave.setText(R.string.btn_add);
                break;
            case 3:
                btnSave.setText(R.string.btn_delete);
                break;
        }

        // Отображение выюранной даты.
        if (isRange) {
            tableRangeDate.setVisibility(View.VISIBLE);
            tableSingleDate.setVisibility(View.GONE);

            // У диапазонов есть старт и стоп
            if (startDate == null && endDate == null) {
                Calendar calendar = Calendar.getInstance();
                String date = DATEFORMAT.format(calendar.getTime());

                tvDialogRangeStartDate.setText(date);
                tvDialogRangeEndDate.setText(date);
            } else {
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(startDate);
                String start = DATEFORMAT.format(calendar.getTime());
                tvDialogRangeStartDate.setText(start);

                calendar.setTime(endDate);
                String end = DATEFORMAT.format(calendar.getTime());
                tvDialogRangeEndDate.setText(end);
            }

            // Разрешаем корректировать дату если этого запрашиваем...
            if (typeEdit == 1) {
                ibEditStartDate.setOnClickListener(new DateClickListener(rootView, R.id.tvDialogRangeStartDate));
                tvDialogRangeStartDate.setOnClickListener(new DateClickListener(rootView, R.id.tvDialogRangeStartDate));
                ibEditStartDate.setVisibility(View.VISIBLE);

                ibEditEndDate.setOnClickListener(new DateClickListener(rootView, R.id.tvDialogRangeEndDate));
                tvDialogRangeEndDate.setOnClickListener(new DateClickListener(rootView, R.id.tvDialogRangeEndDate));
                ibEditEndDate.setVisibility(View.VISIBLE);
            }

        } else {
            // Single-date mode formats selectDate, so it must be non-null when isRange is false.
            tableRangeDate.setVisibility(View.GONE);
            tableSingleDate.setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectDate);

            String date = DATEFORMAT.format(calendar.getTime());
            tvDialogSelectDate.setText(date);
        }

        loadTypeDay();


        return view;
    }

    /** Загрузка в layout#listTypeDay типов дней
     *
     */
    public void loadTypeDay() {
        // Add mode lists candidate day types wrapped in blank WorkDay objects. View and delete
        // modes load the entries stored for selectDate, and any other mode leaves the list empty.
        ArrayList<WorkDay> workDays = new ArrayList<>();

        switch (typeEdit) {
            case 1:
                ArrayList<TypeDay> typeDays = new ArrayList<>();
                // A range offers every type from settings. A single date offers all types when
                // several types per day are allowed, and otherwise only those not yet added on
                // that date.
                if (isRange)
                    typeDays = settingRepository.getTypesDays(hourly);
                else
                    if (isMulty)
                        typeDays = workDaysRepository.getTypesDays(hourly);
                    else
                        typeDays = workDaysRepository.getTypesDaysNotAdded(selectDate, hourly);

                int typeDaysSize = typeDays.size();
                if (typeDaysSize > 0) {
                    for (int index = 0; index < typeDaysSize; index++) {
                        // Blank entries carry id 0, zero time, an empty comment and zero payment;
                        // that 0 id is what Save later passes to workDay_AddOrUpdate for new rows.
                        workDays.add(new WorkDay(0, selectDate, typeDays.get(index), 0, "", 0));
                    }
                }

                break;
            case 2:
            case 3:
                workDays = workDaysRepository.getWorkDaysByDate(selectDate, hourly);
                break;
        }

        generateTypeDay(workDays);
    }

    /** Генерация контейнов layout#listTypeDay
     *
     * @param workDays
     */
    public void generateTypeDay(ArrayList<WorkDay> workDays) {
        // Builds one row per WorkDay with a separator between rows, or a single message row when
        // the list is empty. Nothing is drawn if rootView has no listTypeDay.
        LayoutInflater ltInflater = LayoutInflater.from(mainContext);

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.listTypeDay);
        if (container != null) {
            // Clearing first keeps repeated calls from stacking rows on top of old ones.
            container.removeAllViews();

            int workDaySize = workDays.size();
            if (workDaySize > 0) {
                for (int index = 0; index < workDaySize; index++) {
                    WorkDay workDay = workDays.get(index);

                    LinearLayout item = (LinearLayout) ltInflater.inflate(R.layout.type_day_item_for_edit, null);

                    CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkBox);

                    LinearLayout linearHourly = (LinearLayout) item.findViewById(R.id.linearHourly);
                    LinearLayout linearComment = (LinearLayout) item.findViewById(R.id.linearComment);
                    LinearLayout linearReceivedPayment = (LinearLayout) item.findViewById(R.id.linearReceivedPayment);

                    EditText etHourly = (EditText) item.findViewById(R.id.etHourly);
                    EditText etComment = (EditText) item.findViewById(R.id.etComment);
                    EditText etReceivedPayment = (EditText) item.findViewById(R.id.etReceivedPayment);

                    TextView tvHourly = (TextView) item.findViewById(R.id.tvHourly);
                    TextView tvComment = (TextView) item.findViewById(R.id.tvComment);
                    TextView tvReceivedPayment = (TextView) item.findViewById(R.id.tvReceivedPayment);

                    // The keyed tag under tvTypeDayInfo's id holds the type id. onClick reads both
                    // tags back to know which entry and which type a row stands for.
                    item.setTag(workDay.id); // ид wokrday
                    item.setTag(R.id.tvTypeDayInfo, workDay.typeDay.id); // ид типа дня

                    // Заполняем еще вывод часов
                    if (hourly == 0) {
                        linearHourly.setVisibility(View.GONE);
                    } else {
                        int time = (int) workDay.time;
                        // Splits fractional hours into hours and minutes. For example, 7.5 gives
                        // time 7 and minute (0.5000001 × 60) truncated to 30, shown as "7:30". The
                        // tiny addend keeps a value stored just under a whole minute from
                        // truncating one minute low.
                        int minute = (int) ((workDay.time + 0.0000001 - time) * 60);

                        // Edit mode fills the editable field and delete mode fills the read-only
                        // text; add mode fills neither.
                        if (typeEdit == 2) {
                            tvHourly.setVisibility(View.GONE);
                            etHourly.setText(time + ":" + String.format("%02d", minute));
                        }
                        if (typeEdit == 3) {
                            etHourly.setVisibility(View.GONE);
                            tvHourly.setText(time + ":" + String.format("%02d", minute));
                        }
                    }

                    // Заполняем комментарий
                    if (!isComment) {
                        linearComment.setVisibility(View.GONE);
                    } else {
                        if (typeEdit == 2) {
                            tvComment.setVisibility(View.GONE);
                            etComment.setText(workDay.comment);
                        }
                        if (typeEdit == 3) {
                            etComment.setVisibility(View.GONE);
                            tvComment.setText(workDay.comment);
                        }
                    }

                    // Заполняем полученный платеж
                    if (!isReceivedPayment) {
                        linearReceivedPayment.setVisibility(View.GONE);
                    } else {
                        if (typeEdit == 2) {
                            tvReceivedPayment.setVisibility(View.GONE);
                            // Formats with two decimals in the default locale, then turns a comma
                            // decimal into a dot and drops spaces. For example, 1234.5 in a comma
                            // locale becomes "1234,50" and then "1234.50", which onClick can read
                            // back with Double.parseDouble.
                            String strReceivedPayment = String.format("%.2f", workDay.receivedPayment).replaceAll(" ", "").replace(',', '.');
                            etReceivedPayment.setText(strReceivedPayment);
                        }
                        if (typeEdit == 3) {
                            etReceivedPayment.setVisibility(View.GONE);
                            String strReceivedPayment = String.format("%.2f", workDay.receivedPayment).replaceAll(" ", "").replace(',', '.');
                            tvReceivedPayment.setText(strReceivedPayment + " " + _currency);
                        }
                    }

                    String amount;
                    // Add mode shows the type's own rate. Otherwise, with hourly 1 the amount is
                    // rate times hours, for example 200 × 7.5 gives "1500.00".
                    if (typeEdit == 1) {
                        amount = String.format("%.2f", workDay.typeDay.amount).replaceAll(" ", "").replace(',', '.');
                    }
                    else {
                        if (hourly == 1)
                            amount = String.format("%.2f", workDay.typeDay.amount * workDay.time).replaceAll(" ", "").replace(',', '.');
                        else
                            amount = String.format("%.2f", workDay.typeDay.amount).replaceAll(" ", "").replace(',', '.');

                        // Edit mode hides the checkbox because Save then takes every row whether
                        // or not it is checked.
                        if (typeEdit == 2)
                            checkBox.setVisibility(View.GONE);
                    }

                    String text = workDay.typeDay.name + " - " + amount + " " + _currency;

                    // Информация о типе дня в чекбоксе
                    TextView tvTypeDayInfo = (TextView) item.findViewById(R.id.tvTypeDayInfo);
                    tvTypeDayInfo.setText(text);

                    // cвет кружка типа дня
                    Button btnColorTypeDayItem = (Button) item.findViewById(R.id.btnColorTypeDayItem);
                    // mutate gives this row its own drawable, so setting the colour does not
                    // change other views that share the same background.
                    GradientDrawable drawable = (GradientDrawable) btnColorTypeDayItem.getBackground().mutate();
                    drawable.setColor(workDay.typeDay.color);

                    container.addView(item);

                    // Separators go only between rows, so n rows add n − 1 separators.
                    if (index != (workDaySize - 1))
                        container.addView(ltInflater.inflate(R.layout.separetor, null));
                }
            } else {
                // Нет события или не добавлено ни одного типа дня.
                LinearLayout item = (LinearLayout) ltInflater.inflate(R.layout.type_day_item_for_edit_not, null);

                // Add mode says there is nothing left to add, while view and delete modes say
                // nothing has been added for the date.
                switch (typeEdit) {
                    case 1:
                        TextView tvTypeDayInfo = (TextView)  item.findViewById(R.id.tvTypeDayInfo);
                        tvTypeDayInfo.setText(R.string.dialog_cal_not_item_add);
                        break;
                    case 2:
                    case 3:
                        tvTypeDayInfo = (TextView) item.findViewById(R.id.tvTypeDayInfo);
                        tvTypeDayInfo.setText(R.string.dialog_cal_not_item_added);
                        break;
                }

                container.addView(item);
            }
        }
    }

    @Override
    protected String getTitle() {
        // Returns the text picked in onCreate, which is empty for an unknown mode.
        return title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Fetched for both buttons so that an open soft keyboard is closed before the screen is
        // left.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (id) {
            case R.id.btnSave:
                if (imm.isAcceptingText())
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

                // Dates are read again from the text views because picker results only update that
                // text; a parse failure leaves the previous value in place.
                if (isRange) {
                    try {
                        this.startDate = DATEFORMAT.parse(tvDialogRangeStartDate.getText().toString());
                        endDate = DATEFORMAT.parse(tvDialogRangeEndDate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        selectDate = DATEFORMAT.parse(tvDialogSelectDate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                boolean isOK = false;
                LinearLayout container = (LinearLayout) rootView.findViewById(R.id.listTypeDay);
                // The five lists are kept index-aligned: position i in each list belongs to the
                // same row.
                if (typeEdit == 1 || typeEdit == 2) {
                    ArrayList<Integer> workDayIds = new ArrayList<>();
                    ArrayList<Integer> typeIds = new ArrayList<>();
                    ArrayList<Float> times = new ArrayList<>();
                    ArrayList<String> comments = new ArrayList<>();
                    ArrayList<Double> receivedPayments = new ArrayList<>();

                    int childSize = container.getChildCount();
                    for (int index = 0; index < childSize; index++) {
                        View childView = container.getChildAt(index);

                        if (childView != null) {
                            CheckBox checkBox = (CheckBox) childView.findViewById(R.id.checkBox);
                            // Rows without a checkbox view are skipped. In edit mode every
                            // remaining row is saved, and in add mode only the checked ones are.
                            if (checkBox != null) {
                                if (checkBox.isChecked() || typeEdit == 2) {
                                    isOK = true;

                                    workDayIds.add((Integer)childView.getTag());
                                    typeIds.add((Integer) childView.getTag(R.id.tvTypeDayInfo));

                                    EditText etComment = (EditText) childView.findViewById(R.id.etComment);
                                    comments.add(etComment.getText().toString());

                                    EditText etReceivedPayment = (EditText) childView.findViewById(R.id.etReceivedPayment);
                                    String strReceivedPayment = etReceivedPayment.getText().toString();

                                    // An empty payment field saves 0.0; otherwise a comma decimal
                                    // or stray spaces are accepted before parsing.
                                    if (strReceivedPayment.equals("")) {
                                        receivedPayments.add(0.0);
                                    } else {
                                        receivedPayments.add(Double.parseDouble(strReceivedPayment.replaceAll(" ", "").replace(',', '.')));
                                    }

                                    float time = 0;
                                    EditText hourly = (EditText) childView.findViewById(R.id.etHourly);
                                    String strTime = hourly.getText().toString();

                                    // Hours text is read as H:M or as plain hours. For example,
                                    // "7:30" gives 7 + 30/60 = 7.5, "8" gives 8, and an empty
                                    // field stays 0.
                                    if (!strTime.isEmpty()) {
                                        String[] strings = strTime.split(":");

                                        if (strings.length == 0) {
                                            time = Float.parseFloat(strTime);
                                        } else if (strings.length < 2) {
                                            time = Float.parseFloat(strings[0]);
                                        } else {
                                            float timeH = Float.parseFloat(strings[0]);
                                            float timeM = Float.parseFloat(strings[1])/60;
                                            time = timeH + timeM;
                                        }
                                    }
                                    times.add(time);
                                }
                            }

                        }
                    }

                    if (isOK) {
                        int idsSize = workDayIds.size();

                        // A reversed range is swapped first. The loop then walks one day at a
                        // time, including both ends, so a three-day span writes every collected
                        // row three times.
                        if (isRange) {
                            if (startDate.after(endDate)) {
                                Date date = startDate;
                                startDate = endDate;
                                endDate = date;
                            }

                            while (!startDate.after(endDate)) {
                                for (int index = 0; index < idsSize; index++) {
                                    // startDate itself is advanced, so after the loop it lies one
                                    // day past endDate; the multi-type setting is read fresh for
                                    // each call.
                                    workDaysRepository.workDay_AddOrUpdate(workDayIds.get(index), typeIds.get(index), startDate, hourly, times.get(index), settingRepository.getMultyType(), comments.get(index), receivedPayments.get(index));
                                }

                                // Calendar.add carries over month and year ends when stepping one
                                // day forward.
                                Calendar instance = Calendar.getInstance();
                                instance.setTime(startDate);
                                instance.add(Calendar.DATE, 1);

                                startDate = instance.getTime();
                            }
                        } else {
                            for (int index = 0; index < idsSize; index++) {
                                workDaysRepository.workDay_AddOrUpdate(workDayIds.get(index), typeIds.get(index), selectDate, hourly, times.get(index), settingRepository.getMultyType(), comments.get(index), receivedPayments.get(index));
                            }
                        }

                        // A message appears only when at least one row was collected and written.
                        if (typeEdit == 1)
                            Toast.makeText(mainContext, R.string.message_added, Toast.LENGTH_LONG).show();
                        if (typeEdit == 2)
                            Toast.makeText(mainContext, R.string.message_changed, Toast.LENGTH_LONG).show();

                    }
                }

                // Uses only the plain tag, the work-day id, of each checked row; if no box is
                // checked, nothing is deleted and no message is shown.
                if (typeEdit == 3) {
                    int childSize = container.getChildCount();
                    for (int index = 0; index < childSize; index++) {
                        View childView = container.getChildAt(index);

                        if (childView != null) {
                            CheckBox checkBox = (CheckBox) childView.findViewById(R.id.checkBox);
                            if (checkBox != null) {
                                if (checkBox.isChecked()) {
                                    isOK = true;
                                    workDaysRepository.deleteWorkDay((int) childView.getTag());
                                }
                            }
                        }
                    }

                    if (isOK)
                        Toast.makeText(mainContext, R.string.message_deleted, Toast.LENGTH_LONG).show();
                }

                // Both buttons end by going back, whether or not anything was saved.
                getActivity().onBackPressed();
                break;
            case R.id.btnCancel:
                if (imm.isAcceptingText())
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results that are cancelled or carry no data.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CALLBACK_OPTION:
                // "date" holds milliseconds and "id" names the TextView to update, the same keys
                // DateClickListener passes to the picker. Reformatting with DATEFORMAT lets Save
                // parse the text later.
                long selectDate = data.getLongExtra("date", 0);
                int id = data.getIntExtra("id", 0);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectDate);

                TextView item = (TextView) rootView.findViewById(id);
                item.setText(DATEFORMAT.format(calendar.getTime()));
                break;
        }
    }

    /**
     * Opens a DatePicker for one date TextView, found by id inside the given root view.
     */
    private class DateClickListener implements View.OnClickListener {
        private int id;
        private View view;

        public DateClickListener(View view, int id) {
            this.id = id;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Starts from the current time, so text that cannot be parsed still opens the picker
            // at today.
            Date date = new Date();
            String textDate = ((TextView) view.findViewById(id)).getText().toString();

            try {
                date = DATEFORMAT.parse(textDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DialogFragment dialogFragment = new DatePicker();
            Bundle args = new Bundle(1);
            args.putLong("date", date.getTime()); // дата для себя
            args.putInt("id", id); // ид ячейки куда будет присвоена дата
            args.putInt("code", CALLBACK_OPTION);
            dialogFragment.setArguments(args);

            // Setting this fragment as target with CALLBACK_OPTION sends the picker's result to
            // onActivityResult here.
            dialogFragment.setTargetFragment(EditCalDayFragment.this, CALLBACK_OPTION);
            dialogFragment.show(getFragmentManager(), "changeDate");
        }

    }
}
