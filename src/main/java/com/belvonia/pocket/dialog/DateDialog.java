/*
 * Shows a date picker opened on the current date and passes the chosen date as text to the
 * listener given to newInstance.
 */
package com.belvonia.pocket.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DateDialog extends DialogFragment {

    private int year;
    private int month;
    private int day;

    /**
     * Set only by newInstance; onDateSet calls it without a null check, so the fragment must be
     * built through newInstance.
     */
    DateDialogListener mListener;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {


            // DatePicker months are zero-based, hence the +1; month index 0 and day 9 give "1-9-",
            // then the year and a trailing space.
            String text = (selectedMonth + 1) + "-" + selectedDay + "-" + selectedYear + " ";
            mListener.onDateSelected(getDialog(), text);
        }
    };


    public static DateDialog newInstance(DateDialogListener mListener) {
        DateDialog fragment = new DateDialog();
        fragment.mListener = mListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read afresh on each onCreateDialog, so the picker starts at the current date, not at an
        // earlier pick.
        final Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        return new DatePickerDialog(getActivity(), datePickerListener, year, month,
                day);

    }


    public interface DateDialogListener {
        public void onDateSelected(DialogInterface dialog, String dateText);
    }
}
