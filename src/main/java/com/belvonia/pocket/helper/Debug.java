package com.belvonia.pocket.helper;

import android.util.Log;

public class Debug {
    private static final String TAG = "Pocket";

    public static void trace(String msg) {
        trace(TAG, msg);
    }

    public static void trace(String tag, String msg) {
        Log.d(tag, msg);
    }
}
