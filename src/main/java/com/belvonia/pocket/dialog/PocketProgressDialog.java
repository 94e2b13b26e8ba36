/*
 * Shows a modal spinning progress dialog with a message, "Please wait..." by default, that the
 * user cannot close by touch or back key, so the code that shows it must also dismiss it.
 */
package com.belvonia.pocket.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

public class PocketProgressDialog extends PocketDialogFragment {

    public static PocketProgressDialog build(FragmentActivity ctx, String msg) {
        PocketProgressDialog dialog = new PocketProgressDialog();
        dialog.setAlertMessage(msg);
        dialog.setAlertActivity(ctx);
        return dialog;
    }

    public static PocketProgressDialog build(FragmentActivity ctx) {
        return PocketProgressDialog.build(ctx, "Please wait...");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getAlertMessage());
        // Indeterminate mode shows a spinner with no percentage.
        dialog.setIndeterminate(true);
        // Cancel by back key and by outside touch are both turned off, and the key listener below
        // also consumes back presses.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        disableBackButton(dialog);
        return dialog;
    }

    private void disableBackButton(ProgressDialog dialog) {
        // Returning true consumes only the back key; other keys still reach the dialog's normal
        // handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Prevent dialog close on back press button
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
