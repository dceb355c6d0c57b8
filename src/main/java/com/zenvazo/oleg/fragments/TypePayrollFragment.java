/*
 * Shows and edits payroll settings: the day and amount of the main payment, the day and amount of
 * the advance, and a list of day types, each with a name, amount and color. onCreateView reads the
 * stored values from SettingRepository into fields, writes them into two button labels and fills
 * the list through loadTypeList. Each click in onClick builds an AlertDialog whose positive button
 * writes back to the repository and refreshes a label or the list. onEditTypeDay and
 * onDeleteTypeDay work the same way for one list item. The dialogs share the fields builder,
 * alert, dialogAddTypeDay and selectColor, so only the most recently built dialog can be reached
 * through them. A date picked in the edit dialog comes back through onActivityResult and is
 * written into that same alert.
 */
package com.zenvazo.oleg.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerSwatch;
import com.zenvazo.oleg.R;
import com.zenvazo.oleg.adapters.AdapterTypeDay;
import com.zenvazo.oleg.base.BaseFragment;
import com.zenvazo.oleg.globals.DatePicker;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;
import com.zenvazo.oleg.objects.TypeDay;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TypePayrollFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.btnShowDialogSelectDay)
    Button btnShowDialogSelectDay;
    @Bind(R.id.btnShowDialogAddTypeDay)
    Button btnShowDialogAddTypesDay;
    @Bind(R.id.btnShowDialogSelectDayAvans) Button btnShowDialogSelectDayAvans;
    @Bind(R.id.tvNoneTypeDays) TextView tvNoneTypeDays;
    @Bind(R.id.listTypeDayView) ListView listTypeDayView;

    View dialogSelectDay;
    EditText etAmount;
    NumberPicker np;
    /**
     * Sixteen colors offered by the color picker in the add and edit dialogs, where one is chosen
     * for the day type.
     */
    int mColor[] = {
            Color.parseColor("#F6402C"), Color.parseColor("#FF4081"), Color.parseColor("#EB1460"), Color.parseColor("#9C1AB1")
            ,Color.parseColor("#6633B9"), Color.parseColor("#303F9F"), Color.parseColor("#1093F5"), Color.parseColor("#009687")
            ,Color.parseColor("#46AF4A"), Color.parseColor("#88C440"), Color.parseColor("#FF9800"), Color.parseColor("#FF5505")
            ,Color.parseColor("#7A5547"), Color.parseColor("#9D9D9D"), Color.parseColor("#5E7C8B"), Color.parseColor("#353838")
    };
    /**
     * Replaced with a fresh list from the repository on every loadTypeList call, so it always
     * reflects the last reload.
     */
    ArrayList<TypeDay> typeDayList = new ArrayList<TypeDay>();
    View viewItem;
    /**
     * Only selectHourly has an explicit initializer. All five values are overwritten from the
     * repository in onCreateView and changed again by the save handlers of the two day dialogs.
     */
    private int selectDayPayroll, selectDayAvans,  selectHourly = 0;
    private float selectAmountPayroll, selectAmountAvans;
    AlertDialog alert;
    AlertDialog.Builder builder;
    private SettingRepository settingRepository;
    private Context mainContext;

    View dialogAddTypeDay;
    Button btnAddTypesDayColor;
    private int defaultColor;
    private int selectColor;
    /**
     * Request code given both as the picker's target request code and as its "code" argument.
     * onActivityResult handles no other code.
     */
    private final int CALLBACK_OPTION = 2;

    View dialogDeleteTypeDay;
    AdapterTypeDay adapterTypeDay;

    /**
     * Pattern day.month.year with two-digit day and month, such as 05.03.yyyy. It formats and
     * parses the range fields in the edit dialog and in DateClickListener, so both sides must use
     * this same pattern.
     */
    DateFormat DATEFORMAT = new SimpleDateFormat("dd.MM.yyyy");

    public static TypePayrollFragment newInstance() {
        return new TypePayrollFragment();
    }

    /**
     * Stays empty until onCreateView loads the localized title, so getTitle returns "" if it is
     * called earlier.
     */
    String title = "";

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Default symbol, replaced by the stored currency in onCreateView and added after every amount
     * in the labels.
     */
    public String _currency = "₽";

    public TypePayrollFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_type_payroll, container, false);
        // Must run before any @Bind field is used, since the lines below call the buttons and
        // loadTypeList uses the list and text view.
        ButterKnife.bind(this, v);

        mainContext = inflater.getContext();

        // A new storage handler and repository are made each time the view is created, and all
        // later reads and writes in this fragment go through this settingRepository.
        LocalStorageHandler db = new LocalStorageHandler(mainContext);
        settingRepository = new SettingRepository(db, mainContext);
        _currency = settingRepository.getCurrency();

        //инициализируем даты
        selectDayPayroll = settingRepository.getDayPayroll();
        // Days come from the repository as plain numbers.
        selectDayAvans = settingRepository.getDayAvans();

        Date date = new Date();
        // Both amounts are read for the current date, which is passed to the repository.
        selectAmountPayroll = settingRepository.getAmountPayroll(date);
        selectAmountAvans = settingRepository.getAmountAvans(date);

        selectHourly = settingRepository.getHourly();

        viewItem  = inflater.inflate(R.layout.type_day_item, container, false);

        btnShowDialogSelectDay.setOnClickListener(this);
        String string = "";
        // Label format is day, " ч. - ", amount with two decimals, then currency. For example, day
        // 10 with 25000.5 gives "10 ч. - 25000.50 ₽".
        string += selectDayPayroll + " ч. - ";
        String tmp = String.format("%.2f", selectAmountPayroll);
        // %.2f uses the default locale, so a decimal comma is turned into a dot and any spaces are
        // removed. This keeps the label the same in every locale.
        tmp = tmp.replaceAll(" ", "").replace(',','.');
        string += tmp + " " + _currency;
        btnShowDialogSelectDay.setText(string);

        btnShowDialogSelectDayAvans.setOnClickListener(this);
        string = selectDayAvans + " ч. - ";
        tmp = String.format("%.2f", selectAmountAvans);
        tmp = tmp.replaceAll(" ", "").replace(',','.');
        string += tmp + " " + _currency;

        btnShowDialogSelectDayAvans.setText(string);

        // Инициализация диалогового окна добавления типа дня
        btnShowDialogAddTypesDay.setOnClickListener(this);


        // Needs settingRepository and the bound list views, so it must stay after their setup.
        loadTypeList();
        title = getResources().getString(R.string.type_payroll_title);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the three fragment buttons and the color button inside the add and
        // edit dialog, because those dialogs register this fragment as that button's listener.
        switch (v.getId()){
            case R.id.btnAddTypesDayColor:
                // The picker gets the mColor palette, 0 as the selected color and 4 as its layout
                // count. The real preselection is set below with setSelectedColor.
                ColorPickerDialog colorCalendar = ColorPickerDialog.newInstance(
                        R.string.color_picker_default_title,
                        mColor, 0, 4,
                        ColorPickerDialog.SIZE_SMALL);

                colorCalendar.show(getFragmentManager().beginTransaction(), "cal");
                colorCalendar.setSelectedColor(defaultColor);

                colorCalendar.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Stored in the fragment field that the add and edit save handlers read.
                        // The button's background shows the choice.
                        selectColor = color;
                        btnAddTypesDayColor.setBackgroundColor(color);
                    }
                });
                break;
            case R.id.btnShowDialogAddTypeDay:

                // A new layout is inflated for every dialog and kept in a field, because the
                // positive handler reads the name and amount back from it after the dialog closes.
                dialogAddTypeDay = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_add_type_day, null);
                // добавим диалоговое окно выбора цвета календаря
                btnAddTypesDayColor = (Button) dialogAddTypeDay.findViewById(R.id.btnAddTypesDayColor);
                btnAddTypesDayColor.setOnClickListener(this);
                // Both colors are reset to the default so that a color chosen in an earlier add or
                // edit does not carry into this new type.
                defaultColor = getResources().getColor(R.color.colorDefaultType);
                selectColor = getResources().getColor(R.color.colorDefaultType);

                builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.dialog_title_add_types_day)
                        .setView(dialogAddTypeDay)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_add, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EditText etName  = (EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayName);
                                EditText etAmount  = (EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayAmount);
                                String name = etName.getText().toString();
                                String _amount =  etAmount.getText().toString();
                                double amount;
                                // If the name or the amount is empty, nothing is saved, and the
                                // dialog still closes without a message.
                                if (name.length() != 0 && _amount.length() != 0)
                                {
                                    // Spaces are removed and a comma becomes a dot before parsing.
                                    // For example, "1 500,5" becomes 1500.5.
                                    amount = Double.parseDouble(_amount.replaceAll(" ", "").replace(',', '.'));
                                    int hourly = settingRepository.getHourly();
                                    // Id 0 asks the repository to add a new type. The edit dialog
                                    // passes the existing id to update it.
                                    settingRepository.typesDay_AddOrUpdate(0, name, amount, selectColor, hourly);
                                    loadTypeList();
                                    Toast.makeText(mainContext, R.string.message_added, Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                ;

                alert = builder.create();

                alert.show();

                break;


            case R.id.btnShowDialogSelectDay:

                // The payroll dialog allows days 1 through 31, and the wheel wraps from 31 back to
                // 1.
                dialogSelectDay = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_select_day, null);
                etAmount  = (EditText) dialogSelectDay.findViewById(R.id.etAmount);
                np = (NumberPicker) dialogSelectDay.findViewById(R.id.selectDay);
                np.setMinValue(1);
                np.setMaxValue(31);
                np.setValue(selectDayPayroll);
                np.setWrapSelectorWheel(true);

                String tmp = String.format("%.2f", selectAmountPayroll);
                // The field is prefilled with a dot decimal, and the save handler turns a typed
                // comma into a dot before Float.parseFloat.
                tmp = tmp.replaceAll(" ", "").replace(',','.');
                etAmount.setText(tmp);

                builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.setting_title_day)
                        .setView(dialogSelectDay)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_select, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                NumberPicker np = (NumberPicker)dialogSelectDay.findViewById(R.id.selectDay);
                                // The picker is found again inside the dialog layout, not taken
                                // from the np field, which a later dialog may have replaced.
                                selectDayPayroll = np.getValue();
                                etAmount  = (EditText)dialogSelectDay.findViewById(R.id.etAmount);
                                String _amount =  etAmount.getText().toString();
                                // An empty field saves an amount of 0. Otherwise a comma is turned
                                // into a dot, as in the add handler.
                                if (_amount.isEmpty()) {selectAmountPayroll = 0; } else { selectAmountPayroll = Float.parseFloat(_amount.replaceAll(" ", "").replace(',', '.')); }
                                String string = "";
                                String tmp = String.valueOf(selectDayPayroll);
                                string += tmp + " ч. - ";
                                tmp = String.format("%.2f", selectAmountPayroll);
                                tmp = tmp.replaceAll(" ", "").replace(',','.');
                                string += tmp + " " + _currency;

                                btnShowDialogSelectDay.setText(string);
                                Date date = new Date();
                                // The day is stored without a date, but the amount is stored
                                // together with today's date, matching how onCreateView reads it
                                // back.
                                settingRepository.setDayPayroll(selectDayPayroll);
                                settingRepository.setAmountPayroll(date, selectAmountPayroll);

                                Toast.makeText(mainContext, R.string.message_saved, Toast.LENGTH_LONG).show();
                                // Any dialog from this builder is closed this way once the label
                                // and settings are updated.
                                dialog.cancel();
                            }
                        })
                ;

                alert = builder.create();

                alert.show();
                break;
            case R.id.btnShowDialogSelectDayAvans:
                // This mirrors the payroll dialog with the advance fields, and uses the same
                // dialog_select_day layout.
                dialogSelectDay = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_select_day, null);
                etAmount  = (EditText) dialogSelectDay.findViewById(R.id.etAmount);

                np = (NumberPicker) dialogSelectDay.findViewById(R.id.selectDay);

                np.setMinValue(1);
                // The advance day is limited to 1 through 28, unlike the payroll day's 31.
                np.setMaxValue(28);
                np.setValue(selectDayAvans);
                np.setWrapSelectorWheel(true);

                tmp = String.format("%.2f", selectAmountAvans);
                tmp = tmp.replaceAll(" ", "").replace(',','.');
                etAmount.setText(tmp);

                builder = new AlertDialog.Builder(v.getContext());

                builder.setTitle(R.string.setting_title_day_avans)
                        .setView(dialogSelectDay)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_select, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                NumberPicker np = (NumberPicker)dialogSelectDay.findViewById(R.id.selectDay);
                                selectDayAvans = np.getValue();

                                etAmount  = (EditText)dialogSelectDay.findViewById(R.id.etAmount);
                                String _amount =  etAmount.getText().toString();
                                // Same parsing as for payroll: empty gives 0, and a comma becomes
                                // a dot.
                                if (_amount.isEmpty()) {selectAmountAvans = 0; } else { selectAmountAvans = Float.parseFloat(_amount.replaceAll(" ", "").replace(',', '.')); }
                                String string = "";
                                String tmp = String.valueOf(selectDayAvans);
                                string += tmp + " ч. - ";
                                tmp = String.format("%.2f", selectAmountAvans);
                                tmp = tmp.replaceAll(" ", "").replace(',','.');
                                string += tmp + " " + _currency;

                                btnShowDialogSelectDayAvans.setText(string);
                                Date date = new Date();
                                // The day is stored on its own and the amount with today's date,
                                // in the advance settings.
                                settingRepository.setDayAvans(selectDayAvans);
                                settingRepository.setAmountAvans(date, selectAmountAvans);

                                Toast.makeText(mainContext, R.string.message_saved, Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }
                        })
                ;

                alert = builder.create();

                alert.show();

                break;
        }
    }


    /**
     * Rebuilds the list from the repository, filtered by the current getHourly value, and gives it
     * a new adapter that holds this fragment. The old list is cleared first, then the field points
     * to the new one.
     */
    public void loadTypeList(){
        typeDayList.clear();
        typeDayList = settingRepository.getTypesDays(settingRepository.getHourly());
        adapterTypeDay = new AdapterTypeDay(mainContext, typeDayList, this);
        listTypeDayView.setAdapter(adapterTypeDay);
        // With zero types the list is hidden and tvNoneTypeDays explains that the list is empty.
        // With one or more types, the reverse.
        if (typeDayList.size() > 0) {
            tvNoneTypeDays.setVisibility(View.GONE);
            listTypeDayView.setVisibility(View.VISIBLE);
        }  else {
            listTypeDayView.setVisibility(View.GONE);
            tvNoneTypeDays.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The clicked view must carry its TypeDay as the tag under R.id.ibEditTypeDay. The dialog is
     * prefilled from that type, and its id is written into the tvAddTypeDayID view so the save
     * handler can read it back.
     */
    public void onEditTypeDay(final View v, LayoutInflater inflater) {

        dialogAddTypeDay = inflater.inflate(R.layout.dialog_add_type_day, null);
        // добавим диалоговое окно выбора цвета календаря
        btnAddTypesDayColor = (Button) dialogAddTypeDay.findViewById(R.id.btnAddTypesDayColor);
        btnAddTypesDayColor.setOnClickListener(TypePayrollFragment.this);

        TypeDay typeday = (TypeDay)v.getTag(R.id.ibEditTypeDay);

        // Starting from the type's own color means a save without opening the picker keeps the
        // color unchanged.
        selectColor = typeday.color;

        ((EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayName)).setText(typeday.name);
        // The amount is shown with two decimals and a dot, the same way as the labels.
        String tmp = String.format("%.2f", typeday.amount);
        tmp = tmp.replaceAll(" ", "").replace(',','.');
        EditText etAddTypesDayAmount = ((EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayAmount));
        etAddTypesDayAmount.setText(tmp);
        ((TextView)dialogAddTypeDay.findViewById(R.id.tvAddTypeDayID)).setText(String.valueOf(typeday.id));

        CheckBox cb  = (CheckBox)dialogAddTypeDay.findViewById(R.id.cbUpdateInCal);
        // The calendar-update checkbox appears only in this edit dialog. Its listener shows or
        // hides the date-range table.
        cb.setVisibility(View.VISIBLE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    TableLayout tblUpdateInCal = (TableLayout) dialogAddTypeDay.findViewById(R.id.tblUpdateInCal);
                    tblUpdateInCal.setVisibility(View.VISIBLE);
                } else {
                    TableLayout tblUpdateInCal = (TableLayout) dialogAddTypeDay.findViewById(R.id.tblUpdateInCal);
                    tblUpdateInCal.setVisibility(View.GONE);
                }
            }
        });

        // End of range: today, formatted with DATEFORMAT.
        Calendar cal = Calendar.getInstance();
        String currentDateString = DATEFORMAT.format(cal.getTime());

        // устанавливаем на первое число текущего месяца
        Date date = new Date();
        // Setting the day of month to 1 keeps the month and year. The start of the range then
        // defaults to the first of the current month.
        date.setDate(1);
        cal.setTime(date);
        String strBeforeMonth = DATEFORMAT.format(cal.getTime());

        TextView tvRangeStartDate = (TextView)dialogAddTypeDay.findViewById(R.id.tvDialogRangeStartDate);
        tvRangeStartDate.setText(strBeforeMonth);
        // Each range field opens a date picker for itself. The result is written back by
        // onActivityResult.
        tvRangeStartDate.setOnClickListener(new DateClickListener(dialogAddTypeDay, R.id.tvDialogRangeStartDate));
        TextView tvRangeEndDate = (TextView)dialogAddTypeDay.findViewById(R.id.tvDialogRangeEndDate);
        tvRangeEndDate.setText(currentDateString);

        tvRangeEndDate.setOnClickListener(new DateClickListener(dialogAddTypeDay, R.id.tvDialogRangeEndDate));

        btnAddTypesDayColor.setBackgroundColor(typeday.color);
        // Passed as the preselected color when the picker is opened from this dialog.
        defaultColor = typeday.color;

        builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(R.string.types_day_edit_title)
                .setView(dialogAddTypeDay)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        EditText etName  = (EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayName);
                        EditText etAmountUpdate  = (EditText)dialogAddTypeDay.findViewById(R.id.etAddTypesDayAmount);
                        TextView tvTypeDayID  = (TextView)dialogAddTypeDay.findViewById(R.id.tvAddTypeDayID);

                        // The id comes from the text written above. A value of 0 is refused by the
                        // check below, so edits never create a type.
                        int typeDayId = Integer.parseInt(tvTypeDayID.getText().toString());

                        String name = etName.getText().toString();
                        String _amount = etAmountUpdate.getText().toString();
                        double amount;

                        if (name.length() != 0 && _amount.length() != 0 && typeDayId != 0)
                        {
                            amount = Double.parseDouble(_amount.replaceAll(" ", "").replace(',', '.'));
                            int hourly = settingRepository.getHourly();
                            // Updates the type in place with the current hourly setting, then
                            // reloads the list.
                            settingRepository.typesDay_AddOrUpdate(typeDayId, name, amount, selectColor, hourly);
                            loadTypeList();

                            CheckBox cbUpdateInCal = (CheckBox)dialogAddTypeDay.findViewById(R.id.cbUpdateInCal);


                            // When checked, the new amount is also written into the work days in
                            // the range that use this type.
                            if (cbUpdateInCal.isChecked())
                            {

                                // The range views are looked up through alert, which holds this
                                // dialog from the assignment below.
                                TextView tvRangeStartDate = (TextView)alert.findViewById(R.id.tvDialogRangeStartDate);
                                String startDateString = tvRangeStartDate.getText().toString();
                                TextView tvRangeEndDate = (TextView)alert.findViewById(R.id.tvDialogRangeEndDate);
                                String endDateString = tvRangeEndDate.getText().toString();

                                Date startDate = null;
                                // A date that does not parse is only printed and left null, and
                                // the update below is skipped.
                                try {
                                    startDate = DATEFORMAT.parse(startDateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date endDate = null;
                                try{
                                    endDate = DATEFORMAT.parse(endDateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // ведем перезапись суммы в типе дня, для всех соответствующих записей
                                if (startDate != null && endDate != null) {
                                    // The type id, new amount, both dates and the hourly setting
                                    // are passed to the repository for the update.
                                    settingRepository.workDays_Update(
                                            typeDayId, amount, startDate, endDate, settingRepository.getHourly());
                                }
                            }

                            Toast.makeText(mainContext, R.string.message_changed, Toast.LENGTH_LONG).show();
                        }
                    }
                })
        ;

        // alert must hold this dialog, since the save handler and onActivityResult find the range
        // fields through it.
        alert = builder.create();

        alert.show();

}
    /**
     * The clicked view's tag under R.id.ibDeleteTypeDay must be an Integer type id. It is kept in
     * deleteTypeDayId until the deletion is confirmed.
     */
    public void onDeleteTypeDay(final View v, LayoutInflater inflater) {

        deleteTypeDayId = (Integer)v.getTag(R.id.ibDeleteTypeDay);

        dialogDeleteTypeDay = inflater.inflate(R.layout.dialog_delete_type_day, null);

        builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(R.string.types_day_delete_title)
                .setView(dialogDeleteTypeDay)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        CheckBox chkDeleteFromCal  = (CheckBox)dialogDeleteTypeDay.findViewById(R.id.chkDeleteFromCal);

                        // The checkbox decides whether the repository also removes calendar
                        // entries of this type.
                        boolean deleteFromCal = chkDeleteFromCal.isChecked();

                        // 1. удаляем тип дня
                        // 2. при отмеченном флажке удаляем записи из календаря
                        settingRepository.deleteTypeDay(deleteTypeDayId, deleteFromCal);
                        // The list is reloaded so the deleted type disappears and the empty text
                        // appears if no type is left.
                        loadTypeList();

                        Toast.makeText(mainContext, R.string.message_deleted, Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                })
        ;

        alert = builder.create();

        alert.show();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing intent or a result other than OK leaves the date field unchanged.
        if (data == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case CALLBACK_OPTION:

                // "date" holds milliseconds and "id" holds the view id of the range field, the
                // same keys that DateClickListener puts into the picker's arguments.
                long dateInMillis = data.getLongExtra("date", 0);
                int id = data.getIntExtra("id", 0);

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateInMillis);

                // The view is looked up in the current alert, so the result reaches the edit
                // dialog only while it is the last dialog built.
                TextView tv = (TextView)alert.findViewById(id);
                tv.setText(DATEFORMAT.format(cal.getTime()));

                break;
        }
    }

    /**
     * Set by onDeleteTypeDay and read by its confirm handler.
     */
    private int deleteTypeDayId;



    /**
     * Bound to one range TextView inside a dialog layout. A click reads that field's date and
     * opens DatePicker with the date, the field's id and CALLBACK_OPTION. This fragment is the
     * target, so the picked date returns through onActivityResult.
     */
    private class DateClickListener implements View.OnClickListener {

        private int id;
        private View view;
        public DateClickListener(View view, int id) {
            this.id = id;
            this.view = view;
        }
        @Override
        public void onClick(View view) {
            // Defaults to now, which is used when the field's text does not parse.
            Date date = new Date();
            TextView tv = (TextView)this.view.findViewById(id);
            String string = tv.getText().toString();
            try { date = DATEFORMAT.parse(string); } catch (ParseException e) {  e.printStackTrace(); }

            DialogFragment newFragment = new DatePicker();

            // The 1 is only a starting capacity, and the bundle grows to hold the three values.
            Bundle bundle = new Bundle(1);
            bundle.putLong("date", date.getTime());
            bundle.putInt("id", id);
            bundle.putInt("code", CALLBACK_OPTION);
            newFragment.setArguments(bundle);
            // Registers this fragment as the target under CALLBACK_OPTION, which onActivityResult
            // checks.
            newFragment.setTargetFragment(TypePayrollFragment.this, CALLBACK_OPTION);
            newFragment.show(getFragmentManager(), "changeDate");
        }
    }

}
