package com.belvonia.pocket.helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppConstant {
    /**
     * Time of the last user activity in epoch milliseconds, set by SecurityHelper.touch and read by
     * LockTimeManager.
     */
    public static long lastTouch;

    public static SimpleDateFormat sdfDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public static SimpleDateFormat sdfTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
}
