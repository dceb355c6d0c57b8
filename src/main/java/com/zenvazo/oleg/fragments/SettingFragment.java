/*
 * Shows and saves the app's settings screen. onCreateView inflates the layout and binds its views,
 * then builds a SettingRepository over local storage. It loads each stored value into the four
 * switches and two spinners before any listener is attached. A switch change reaches
 * onCheckedChanged, which writes the matching setting and confirms with a toast, while a currency
 * pick is written straight away. A language pick goes through selectLang, whose dialog either
 * stores the language, applies the locale and relaunches the app, or puts the spinner back on the
 * stored choice.
 */
package com.zenvazo.oleg.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.base.BaseFragment;
import com.zenvazo.oleg.globals.Globals;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;

import java.util.Arrays;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.swHourlyJob)
    Switch swHourlyJob;

    @Bind(R.id.swComment)
    Switch swComment;

    @Bind(R.id.swMultyAddType)
    Switch swMultyAddType;

    @Bind(R.id.swReceivedPayment)
    Switch swReceivedPayment;

    @Bind(R.id.spnLang)
    Spinner spnLang;

    @Bind(R.id.spnCurrency)
    Spinner spnCurrency;

    /**
     * Filled from a string resource in onCreateView and returned by getTitle, so it stays empty
     * until the view has been created.
     */
    String title = "";

    /**
     * currencyArray both feeds the currency spinner and maps a picked position back to the value
     * to store. langArray holds the stored language values, read by the same position as the
     * display names shown from entries_lang.
     */
    public String[] currencyArray;
    public String[] langArray;

    public Context mainContext;
    public SettingRepository settingRepository;

    /**
     * Kept in a field because the dialog's button handler runs after selectLang returns and reads
     * it to pick the language value.
     */
    public int indexSelectedLang = 0;            // just selected lang - index is begins from zero
    public AlertDialog.Builder builder;
    public AlertDialog alert;

    // flags to skip the first onItemSelected call that the spinner fires on its own
    public boolean isSpnLang = false;
    public boolean isSpnCurrency = false;


    public static SettingFragment newInstance(){ return new SettingFragment(); }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        // The inflater's context is kept for the toasts, the dialog and the relaunch intent used
        // later.
        mainContext = inflater.getContext();
        LocalStorageHandler storageHandler = new LocalStorageHandler(mainContext);
        settingRepository = new SettingRepository(storageHandler, mainContext);

        // INITIALIZATION FORM PARAMETERS
        // ************************************************************************************************
            swHourlyJob.setChecked(settingRepository.getHourly() == 1);
            // Each listener is attached only after setChecked. Loading the stored state therefore
            // neither saves it back nor shows the saved toast.
            swHourlyJob.setOnCheckedChangeListener(this);

            swComment.setChecked(settingRepository.getComments());
            swComment.setOnCheckedChangeListener(this);

            swMultyAddType.setChecked(settingRepository.getMultyType());
            swMultyAddType.setOnCheckedChangeListener(this);

            swReceivedPayment.setChecked(settingRepository.getReceivedPayment());
            swReceivedPayment.setOnCheckedChangeListener(this);

            title = getResources().getString(R.string.setting_title);

        // LANGUAGES
        // ************************************************************************************************
            final ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(mainContext, android.R.layout.simple_spinner_item,
                                                                          mainContext.getResources().getStringArray(R.array.entries_lang));
            langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnLang.setAdapter(langAdapter);
            langArray = mainContext.getResources().getStringArray(R.array.entryvalues_lang);
            // Finds the stored language value in langArray and selects that position among the
            // display names. For example, if the stored value is langArray[1], the second name is
            // shown.
            spnLang.setSelection(Arrays.asList(langArray).indexOf(settingRepository.getLang()));

            spnLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    // The first call, fired by the spinner itself, only arms the flag. Every later
                    // pick opens the confirmation dialog instead of changing the language
                    // directly.
                    if (isSpnLang){
                        selectLang(position);
                    }
                    isSpnLang = true;
                }
                public void onNothingSelected(final AdapterView<?> parent) { }
            });
            // Reset after the listener is attached, so the spinner's own first callback, which
            // arrives later, is the one that gets skipped.
            isSpnLang = false;

        // CURRENCY
        // ************************************************************************************************
            currencyArray = mainContext.getResources().getStringArray(R.array.currency);
            final ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(mainContext, android.R.layout.simple_spinner_item,
                                                                           currencyArray);
            currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnCurrency.setAdapter(currencyAdapter);
            // Selects the stored currency by its position in currencyArray, the same array the
            // adapter shows.
            spnCurrency.setSelection(Arrays.asList(currencyArray).indexOf(settingRepository.getCurrency()));

            spnCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    if (isSpnCurrency) {
                        // Stores the currency string itself, not its position; picking position 2
                        // stores currencyArray[2].
                        settingRepository.setCurrency(currencyArray[position]);
                    }
                    isSpnCurrency = true;
                }

                public void onNothingSelected(final AdapterView<?> parent) { }
            });

            isSpnCurrency = false;

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getTitle() { return title; }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // All four switches share this listener, so the id of the one that changed decides which
        // setting is written.
        switch (buttonView.getId()) {

            case R.id.swComment:
                settingRepository.setComments(isChecked);
                break;

            case R.id.swHourlyJob:
                // Hourly mode is kept as an int, so true becomes 1 and false 0, matching the == 1
                // test used when loading.
                settingRepository.setHourly(isChecked ? 1 : 0);
                break;

            case R.id.swMultyAddType:
                settingRepository.setMultyType(isChecked);
                break;

            case R.id.swReceivedPayment:
                settingRepository.setReceivedPayment(isChecked);
                break;
        }
        // The toast sits outside the switch, so it appears for every change that reaches this
        // method.
        Toast.makeText(mainContext, R.string.message_saved, Toast.LENGTH_LONG).show();
    }

    // LANGUAGE FUNCTION
    public void selectLang(final int selectedLang) {

        // Saved so the positive button, which runs later, knows which entry was picked.
        indexSelectedLang = selectedLang;

        builder = new AlertDialog.Builder(mainContext);
        builder.setTitle(R.string.LangTitle)
               .setMessage(R.string.LangSummary)
               .setPositiveButton(R.string.btn_restart, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {

                       Globals globals = Globals.getInstance();

                       // Stores the picked value and applies it as the locale through Globals. It
                       // then gets the app's launch intent from the package manager and starts it
                       // with FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the task are
                       // cleared.
                       settingRepository.setLang(langArray[indexSelectedLang]);
                       globals.setLocale(langArray[indexSelectedLang], mainContext);

                       Intent i = mainContext.getPackageManager()
                               .getLaunchIntentForPackage(mainContext.getPackageName());
                       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(i);
                   }
               })
               .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       // The flag is cleared first so the selection change made next, which
                       // restores the stored language, is skipped like the spinner's own call and
                       // does not reopen this dialog.
                       isSpnLang = false;
                       spnLang.setSelection(Arrays.asList(langArray).indexOf(settingRepository.getLang()));
                       dialog.cancel();
                   }
               });
        alert = builder.create();
        alert.show();
    }

}
