package com.belvonia.pocket;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.receiver.LockTimeManager;

public class BaseApplication extends Application {

    private static BaseApplication mInstance;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Opens the database, which assigns DbHelper's static DAO fields.
        DbHelper.getInstance();
        // The system sends ACTION_TIME_TICK each minute, and only to receivers registered at run
        // time, so the lock check runs once a minute while the app lives.
        registerReceiver(new LockTimeManager(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }
}
