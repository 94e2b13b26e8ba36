package com.belvonia.pocket.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.IntentHelper;

public class AlarmsManager extends BroadcastReceiver {
    public static String EXTRA_ID = "id";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The entry id travels as an int extra, widened to long for the lookup. Ids must therefore
        // fit in an int, and a missing extra looks up id 0. An entry that no longer exists has
        // nothing to remind of.
        Entries entry = DbHelper.daoEntries.load(Long.parseLong(String.valueOf(intent.getIntExtra(AlarmsManager.EXTRA_ID, 0))));
        if (entry == null) {
            return;
        }


        // Both the title and the body show the entry's decrypted title.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(entry.getDecryptTitle())
                        .setAutoCancel(true)
                        .setContentText(entry.getDecryptTitle());

    /*
     * Creates an explicit intent for an Activity in your app
     */
        Intent resultIntent = IntentHelper.getSplashActivityIntent(context);


    /*
     * The stack builder object will contain an artificial back stack for the started Activity. This
     * ensures that navigating backward from the Activity leads out of your app to the Home screen.
     */
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    /* Adds the back stack for the Intent (but not the Intent itself) */
        stackBuilder.addParentStack(LandingActivity.class);

    /* Adds the Intent that starts the Activity to the top of the stack */
        stackBuilder.addNextIntent(resultIntent);
        // Every alarm uses request code 0 with FLAG_UPDATE_CURRENT, so all these notifications
        // share one PendingIntent. Building a new one updates the intent behind earlier ones.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The entry id allows updating the notification later on.
        mNotificationManager.notify(intent.getIntExtra(AlarmsManager.EXTRA_ID, 0), mBuilder.build());
    }


}
