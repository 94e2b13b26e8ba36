package com.belvonia.pocket.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.belvonia.pocket.receiver.AlarmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {
    /**
     * LocktimeDialog's items in minutes. PREF_LOCK_TIMEOUT_KEY holds an index into them.
     */
    private static final int[] LOCK_TIMEOUT_MINUTES = {1, 2, 5, 10};

    /**
     * The idle time in milliseconds after which LockTimeManager locks the app.
     */
    public static long getLockTimeout() {
        int index = Integer.parseInt(PrefHelper.getString(PrefHelper.PREF_LOCK_TIMEOUT_KEY, "1"));
        return LOCK_TIMEOUT_MINUTES[index] * 60 * 1000L;
    }

    /**
     * True when the field holds text other than blanks.
     */
    public static boolean editCondition(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }

    public static boolean editCompare(EditText first, EditText second) {
        return first.getText().toString().equals(second.getText().toString());
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets an alarm that broadcasts to AlarmsManager with EXTRA_ID = id at millis. A later call with
     * the same id replaces it.
     */
    public static void setAlarm(Context context, int id, long millis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, millis, getAlarmIntent(context, id));
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent(context, id));
    }

    private static PendingIntent getAlarmIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmsManager.class);
        intent.putExtra(AlarmsManager.EXTRA_ID, id);
        // The id is also the request code, so each entry has a PendingIntent of its own.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The file's bytes as Base64, or null when the file cannot be read.
     */
    public static String doEncodeBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileUtil.copy(in, bytes);
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            Debug.trace("doEncodeBase64 " + e);
            return null;
        }
    }

    /**
     * Deletes the folder and everything it holds.
     */
    public static void deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        directory.delete();
    }
}
