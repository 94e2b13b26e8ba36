/*
 * Builds a non-cancelable alert whose heading, message, optional warning icon and up to two
 * buttons are set by the static build methods before showing. The values go into fields here and
 * in the base class, and onCreateDialog turns them into an AlertDialog that forwards button clicks
 * to the given listener. The shorter build overload fills in "OK" and "Cancel" as the button
 * labels.
 */
package com.belvonia.pocket.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class PocketAlertDialog extends PocketDialogFragment {

    String positiveText;
    String negativeText;
    PocketAlertListener listener;
    /**
     * Stays 0 unless build is called with useIcon true.
     */
    int alertIcon;

    public static PocketAlertDialog build(FragmentActivity ctx, String heading,
                                          String msg, String positive, String negative, boolean useIcon,
                                          PocketAlertListener alertListener) {
        PocketAlertDialog alert = new PocketAlertDialog();
        // Back presses and outside touches do not close the dialog.
        alert.setCancelable(false);
        // A null heading leaves the title unset in the base class.
        if (heading != null)
            alert.setAlertHeading(heading);
        alert.setAlertMessage(msg);
        if (useIcon)
            alert.setAlertIcon(android.R.drawable.ic_dialog_alert);
        alert.setAlertListener(alertListener);
        // Stored so the inherited show() can reach the activity's fragment manager.
        alert.setAlertActivity(ctx);
        alert.setAlertButtonText(positive, negative);

        return alert;
    }

    public static PocketAlertDialog build(FragmentActivity ctx, String heading,
                                          String msg, boolean useIcon, PocketAlertListener alertListener) {
        return PocketAlertDialog.build(ctx, heading, msg, "OK", "Cancel",
                useIcon, alertListener);
    }

    public void setAlertIcon(int alertIcon) {
        this.alertIcon = alertIcon;
    }

    public void setAlertButtonText(String positive, String negative) {
        positiveText = positive;
        negativeText = negative;
    }

    protected void setAlertListener(PocketAlertListener alertListener) {
        this.listener = alertListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDiag = new AlertDialog.Builder(getActivity())
                .setIcon(alertIcon).setTitle(getAlertHeading())
                .setMessage(getAlertMessage());
        // A null label omits that button; a non-null label needs a non-null listener, since the
        // click handler calls it directly.
        if (positiveText != null)
            alertDiag.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPositive(dialog);
                }
            });
        if (negativeText != null)
            alertDiag.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegative(dialog);
                }
            });
        return alertDiag.create();
    }

    public static interface PocketAlertListener {
        public void onPositive(DialogInterface dialog);

        public void onNegative(DialogInterface dialog);
    }
}
