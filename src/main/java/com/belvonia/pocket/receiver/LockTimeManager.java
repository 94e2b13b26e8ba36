/*
 * On each broadcast, locks the app after too long without a touch by starting the unlock screen in
 * auto-lock mode, but only when this app's task is in front.
 */
package com.belvonia.pocket.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvonia.pocket.BaseApplication;
import com.belvonia.pocket.activity.UnlockActivity;
import com.belvonia.pocket.helper.AppConstant;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.helper.Utility;

import java.util.List;

public class LockTimeManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Math.abs also counts a lastTouch later than now as idle time; e.g. 300000 ms idle
        // against a 180000 timeout locks.
        if (Math.abs(System.currentTimeMillis() - AppConstant.lastTouch) > Utility.getLockTimeout()) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            for (ActivityManager.RunningTaskInfo task : taskInfo) {
                // Requires the front task's base package to contain this app's package, IS_START
                // set (default false) and the unlock screen enabled (default true).
                if (task.baseActivity.getPackageName().contains(BaseApplication.getInstance().getPackageName()) && PrefHelper.getBoolean(PrefHelper.PREF_IS_START_KEY, false) && PrefHelper.getBoolean(PrefHelper.PREF_IS_UNLOCK_SCREEN_KEY, true)) {
                    Intent unlockIntent = new Intent(context, UnlockActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's Context.
                    unlockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    unlockIntent.putExtra(UnlockActivity.EXTRA_AUTOLOCK, true);
                    context.startActivity(unlockIntent);
                }
            }

        }

    }
}
