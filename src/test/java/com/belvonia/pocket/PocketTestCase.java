package com.belvonia.pocket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Runs the app under Robolectric from its launcher intent. Robolectric gives each test a new
 * application and database while class statics live on, so DbHelper is closed and dropped after
 * each test, and the next test's BaseApplication opens it anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PocketTestCase {
    protected static final String PIN = "2468";

    protected Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeDatabase() throws Exception {
        DbHelper.daoGroups.getDatabase().close();
        Field instance = DbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts LandingActivity from the launcher intent, the splash's permissions granted, and lets
     * the splash's 3 s pass.
     */
    public static LandingActivity launch() {
        grantPermissions();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launcher()).setup().get();
        idleFor(3);
        return landing;
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The first launch through intro, welcome's setup and the PIN, to the MainActivity it opens.
     */
    protected static MainActivity setUpPocket() {
        LandingActivity landing = launch();
        click(landing, R.id.btn_right);
        click(landing, R.id.btn_right);
        type(landing, R.id.ed_password, PIN);
        type(landing, R.id.ed_verify, PIN);
        click(landing, R.id.btn_right);
        return startNext(landing, MainActivity.class);
    }

    /**
     * Creates and shows the activity that the given one started last.
     */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    protected static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * Taps the list's row at that position, as a person would.
     */
    protected static void clickRow(Activity activity, int position) {
        row(activity, position).performClick();
        idle();
    }

    protected static void longClickRow(Activity activity, int position) {
        row(activity, position).performLongClick();
        idle();
    }

    protected static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Makes this app's task the one in front, as LockTimeManager asks the system.
     */
    protected static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = activity.getComponentName();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /**
     * As if the user last touched the app that many seconds ago.
     */
    protected static void touchedAgo(long seconds) {
        AppConstant.lastTouch = System.currentTimeMillis() - seconds * 1000;
    }

    /**
     * The system's minute tick.
     */
    protected static void tick() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    /**
     * Adds an entry through the app to the group at that position of the group list, the values
     * going into its prefilled fields in order, and stays on the group's entry list.
     */
    protected static void addEntry(Activity activity, int group, String title, String notes, String... values) {
        clickRow(activity, group);
        click(activity, R.id.fab);
        type(activity, R.id.ed_title, title);
        type(activity, R.id.tv_notes, notes);
        for (int i = 0; i < values.length; i++) {
            ((EditText) field(activity, i).findViewById(R.id.ed_value)).setText(values[i]);
        }
        click(activity, R.id.btn_left);
    }

    /**
     * The row of a field on an edit screen.
     */
    protected static View field(Activity activity, int index) {
        ViewGroup fields = activity.findViewById(R.id.fields);
        return ((ViewGroup) fields.getChildAt(index)).getChildAt(0);
    }

    protected static void setField(Activity activity, int index, int id, String text) {
        ((EditText) field(activity, index).findViewById(id)).setText(text);
    }

    /**
     * Sets a reminder on 15 January 2030 at hour:30 in the date and time dialog.
     */
    protected static void pickReminder(Activity activity, int hour) {
        click(activity, R.id.add_notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup picker = dialog.findViewById(R.id.DateTimePicker);
        ((DatePicker) picker.getChildAt(0)).updateDate(2030, 0, 15);
        ((TimePicker) picker.getChildAt(1)).setCurrentHour(hour);
        ((TimePicker) picker.getChildAt(1)).setCurrentMinute(30);
        dialog.findViewById(R.id.SetDateTime).performClick();
        idle();
    }

    protected static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    protected static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Picks an item of the toolbar's menu.
     */
    protected static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected static void back(Activity activity) {
        activity.onBackPressed();
        idle();
    }

    /**
     * Picks the item of that label in the dialog now showing.
     */
    protected static void clickItem(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
        idle();
    }

    protected static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
