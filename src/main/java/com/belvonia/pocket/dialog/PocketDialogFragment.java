/*
 * Holds the heading, message and host activity that subclasses read when building their dialogs,
 * and shows the fragment through that activity's support fragment manager.
 */
package com.belvonia.pocket.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class PocketDialogFragment extends DialogFragment {

    private String alertHeading;
    private String alertMessage;
    private FragmentActivity activity;

    /**
     * Shows with a null tag; setAlertActivity must have been called first, or the activity lookup
     * throws NullPointerException.
     */
    public void show() {
        this.show(activity.getSupportFragmentManager(), null);
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    protected String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertHeading(String alertHeading) {
        this.alertHeading = alertHeading;
    }

    protected String getAlertHeading() {
        return alertHeading;
    }

    protected void setAlertActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    protected FragmentManager getSupportFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
