package com.zenvazo.oleg.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvazo.oleg.R;

import java.util.Calendar;

//Dialog for input datepicker
public class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Both are read from the arguments in onCreateDialog. id is echoed back in the result intent,
     * and code picks how the result is delivered.
     */
    private int id;
    private int code;
    public InterfaceCommunicator interfaceCommunicator;

    public interface InterfaceCommunicator {
        public void sendRequestCode(int code, int id, Intent intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Takes the container activity as callback if it implements the interface.
        // If not, the exception is ignored
        try {
            // If the activity does not implement the interface, this stays null, so code 1 needs
            // an activity that does.
            interfaceCommunicator = (InterfaceCommunicator)activity;
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Data from arguments
        long date = getArguments().getLong("date");
        id = getArguments().getInt("id");
        code = getArguments().getInt("code");
        //Current
        Calendar dateTarget = Calendar.getInstance();
        // "date" is in epoch milliseconds. If the argument is absent, getLong returns 0 and the
        // picker opens at the epoch.
        dateTarget.setTimeInMillis(date);
        int year = dateTarget.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no +1 is needed.
        int month = dateTarget.get(Calendar.MONTH);
        int day = dateTarget.get(Calendar.DAY_OF_MONTH);

        Dialog dp = new DatePickerDialog(getActivity(), this, year, month, day);
        dp.setTitle(getResources().getString(R.string.dialog_choose_date));
        return dp;
    }


    @Override
    public void onStart() {
        super.onStart();
        //Lang
        AlertDialog d = (AlertDialog)getDialog();
        // The dialog buttons exist only once it is shown, so the label is set here rather than in
        // onCreateDialog.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setText(getResources().getString(R.string.btn_select));
    }

    //Select date
    //On Date select -> sends result via interface or to the target fragment
    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // set() keeps the current time of day from getInstance, so the millis include the hour and
        // minute of selection.
        calendar.set(year, month, day);
        long date = calendar.getTimeInMillis();

        // Any code other than 1 or 2 sends nothing and only dismisses.
        Intent data = new Intent();
        data.putExtra("date", date);
        data.putExtra("id", id);

        //For side activity or fragments
        if(code == 1)
            interfaceCommunicator.sendRequestCode(code, id, data);
        //For nested from this fragment
        else if(code == 2)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getDialog().dismiss();
    }
}
