/*
 * Presents the lock timeout choices as a single-choice list with the stored index pre-checked, and
 * hands the tapped index to the listener; Cancel only closes the dialog.
 */
package com.belvonia.pocket.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.helper.PrefHelper;

public class LocktimeDialog extends DialogFragment {


    LocktimeDialogListener mListener;

    /**
     * Index of the checked row, read from preferences each time the dialog is built.
     */
    int selectedItem;


    public static LocktimeDialog newInstance(LocktimeDialogListener mListener) {
        LocktimeDialog fragment = new LocktimeDialog();
        fragment.mListener = mListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The lock timeout holds an index into items, not the minutes shown. The default "1" checks
        // the second item, "2". A non-numeric stored value throws NumberFormatException here.
        selectedItem = Integer.parseInt(PrefHelper.getString(PrefHelper.PREF_LOCK_TIMEOUT_KEY, "1"));
        // The listener receives positions in this array, not labels: 0 for "1", 3 for "10";
        // reordering it changes which label each stored index shows.
        final CharSequence[] items = {"1", "2", "5", "10"};



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.lock_timeout));
        builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A tap both closes the dialog and reports the choice at once, with no separate
                // confirm button; which is the row index.
                mListener.onItemSelected(dialog, which);

            }
        }).setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the dialog without calling the listener, so this
                                // dialog reports no choice.
                                dialog.dismiss();

                            }


                        }

                );

        return builder.create();

    }


    public interface LocktimeDialogListener {
        public void onItemSelected(DialogInterface dialog, int item);
    }
}
