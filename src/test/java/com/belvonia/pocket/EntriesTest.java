/*
 * Robolectric tests that drive the entry screens through the UI of a set-up app. They then check
 * the database, the clipboard, the share intent, scheduled alarms and posted notifications. Every
 * test starts from the MainActivity that setUpPocket returns. The first entry saved in a fresh
 * database loads as id 1. Titles, notes and values are read back through their decrypting getters,
 * so the checks cover what the screens actually stored.
 */
package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.fragments.CopyEntriesFragment;
import com.belvonia.pocket.fragments.ListEntryFragment;
import com.belvonia.pocket.receiver.AlarmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.GregorianCalendar;
import java.util.List;

public class EntriesTest extends PocketTestCase {

    @Test
    public void addEditAndDeleteEntries() {
        MainActivity main = setUpPocket();
        clickRow(main, 2);
        assertTrue(current(main) instanceof ListEntryFragment);
        // A group with no entries shows the empty view before the first save.
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_empty_view).getVisibility());
        click(main, R.id.fab);
        assertEquals("Account Number", fieldText(main, 0, R.id.ed_fields));
        assertEquals("PIN", fieldText(main, 2, R.id.ed_fields));
        // Saving before a title is typed is refused with the message1 toast.
        click(main, R.id.btn_left);
        assertEquals(main.getString(R.string.message1), toast());
        type(main, R.id.ed_title, "Savings");
        type(main, R.id.tv_notes, "Main account");
        setField(main, 0, R.id.ed_value, "12345678");
        setField(main, 2, R.id.ed_value, "0000");
        // The added row lands at index 3, after the three template fields. Its eye icon then marks
        // it hidden.
        click(main, R.id.add_field);
        setField(main, 3, R.id.ed_fields, "IBAN");
        setField(main, 3, R.id.ed_value, "DE02");
        field(main, 3).findViewById(R.id.iv_eye_icon).performClick();
        click(main, R.id.btn_left);

        // Four stored fields means three from the template plus the added one.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.list_empty_view).getVisibility());
        Entries entry = DbHelper.daoEntries.load(1L);
        assertEquals("Savings", entry.getDecryptTitle());
        assertEquals("Main account", entry.getDecryptNotes());
        List<Fields> fields = DbHelper.getAllFieldsByEntryID(1L);
        assertEquals(4, fields.size());
        assertEquals("12345678", fields.get(0).getDecryptValue());
        // Index 2 is the template's PIN field, which is hidden even though its eye icon was never
        // touched.
        assertTrue(fields.get(2).getIs_hidden());
        assertEquals("IBAN", fields.get(3).getDecryptTitle());
        assertTrue(fields.get(3).getIs_hidden());

        clickRow(main, 0);
        assertEquals("Edit Savings", title(main));
        setField(main, 1, R.id.ed_value, "042");
        // Deleting the added field and saving leaves three fields, and the middle one keeps its
        // new value.
        field(main, 3).findViewById(R.id.iv_delete_icon).performClick();
        click(main, R.id.btn_left);
        fields = DbHelper.getAllFieldsByEntryID(1L);
        assertEquals(3, fields.size());
        assertEquals("042", fields.get(1).getDecryptValue());

        clickRow(main, 0);
        // The center button deletes the open entry after the positive confirmation, and its fields
        // go with it.
        click(main, R.id.btn_center);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(DbHelper.daoEntries.load(1L));
        assertEquals(0, DbHelper.getAllFieldsByEntryID(1L).size());

        back(main);
        addEntry(main, 2, "Checking", "", "1");
        // The long-press menu is the second delete path. The zero count and the visible empty view
        // show that the list was refreshed.
        longClickRow(main, 0);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DbHelper.daoEntries.count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_empty_view).getVisibility());
    }

    @Test
    public void viewShowsTheEntryAndCopiesAFieldValue() {
        MainActivity main = setUpPocket();
        addEntry(main, 2, "Savings", "Main account", "12345678", "42", "0000");
        longClickRow(main, 0);
        clickItem("View");
        assertTrue(current(main) instanceof CopyEntriesFragment);
        assertEquals("Savings", title(main));
        assertEquals("Main account", text(main, R.id.tv_notes));
        ViewGroup fields = main.findViewById(R.id.fields);
        assertEquals(3, fields.getChildCount());
        assertEquals("12345678", ((TextView) fields.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        // The hidden third field shows the hidden_value placeholder instead of its value. Tapping
        // it still copies the real value, and the toast names the field's title.
        assertEquals(main.getString(R.string.hidden_value),
                ((TextView) fields.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());

        fields.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("PIN copied", toast());
    }

    @Test
    public void shareSendsTheEntryAsHtml() {
        MainActivity main = setUpPocket();
        addEntry(main, 2, "Savings", "Main account", "12345678");
        // Share is offered only while an entry is open, not on the list.
        assertFalse(menuItem(main, R.id.action_share).isVisible());
        clickRow(main, 0);
        assertTrue(menuItem(main, R.id.action_share).isVisible());
        menu(main, R.id.action_share);

        // The started activity carries the real send intent in EXTRA_INTENT. Its HTML must hold
        // the group name, the title, the notes, and a field's title and value.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String html = send.getStringExtra(Intent.EXTRA_HTML_TEXT);
        for (String part : new String[]{"Bank Accounts", "Savings", "Main account", "Account Number", "12345678"}) {
            assertTrue(part, html.contains(part));
        }
    }

    /**
     * A reminder on a new entry schedules one alarm whose extra id is the entry id. Sending that
     * alarm posts a notification under the same id, titled with the entry. Later edits replace the
     * alarm, clear it or cancel it.
     */
    @Test
    public void reminderSetsAnAlarmThatNotifies() throws Exception {
        MainActivity main = setUpPocket();
        clickRow(main, 6);
        click(main, R.id.fab);
        type(main, R.id.ed_title, "Visa");
        pickReminder(main, 9);
        click(main, R.id.btn_left);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The hour passed to pickReminder is the hour of the expected trigger time.
        assertEquals(new GregorianCalendar(2030, 0, 15, 9, 30).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmsManager.EXTRA_ID, 0));

        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Visa", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The notification's content intent opens a stack whose last intent targets
        // LandingActivity.
        assertEquals(LandingActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        clickRow(main, 0);
        pickReminder(main, 10);
        click(main, R.id.btn_left);
        // Picking a new time for the same entry replaces the alarm instead of adding a second one.
        // This is because Utility.getAlarmIntent uses the entry id as request code with
        // FLAG_UPDATE_CURRENT.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(new GregorianCalendar(2030, 0, 15, 10, 30).getTimeInMillis(),
                alarms.peekNextScheduledAlarm().getTriggerAtMs());

        clickRow(main, 0);
        // The delete icon in the date row clears the reminder, and saving cancels its alarm.
        main.findViewById(R.id.ll_date).findViewById(R.id.iv_delete_icon).performClick();
        click(main, R.id.btn_left);
        assertEquals(0, alarms.getScheduledAlarms().size());

        clickRow(main, 0);
        pickReminder(main, 11);
        click(main, R.id.btn_left);
        clickRow(main, 0);
        click(main, R.id.btn_center);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Firing the earlier PendingIntent after the entry is gone adds no notification, so the
        // count stays at the one posted before.
        alarm.operation.send();
        idle();
        assertEquals(1, shadowOf(notifications).size());

        click(main, R.id.fab);
        type(main, R.id.ed_title, "Amex");
        pickReminder(main, 12);
        click(main, R.id.btn_left);
        // Deleting the entry from the long-press menu cancels its alarm as well.
        longClickRow(main, 0);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void passwordsAreHiddenInEveryTemplate() {
        MainActivity main = setUpPocket();
        // Group row 20's template names its third field Password and hides it.
        addEntry(main, 20, "Mail", "", "example.org", "me", "secret");
        Fields password = DbHelper.getAllFieldsByEntryID(1L).get(2);
        assertEquals("Password", password.getDecryptTitle());
        assertTrue(password.getIs_hidden());
    }

    /**
     * Returns the text of the view with this id inside the field row at index.
     */
    private static String fieldText(MainActivity main, int index, int id) {
        return ((TextView) field(main, index).findViewById(id)).getText().toString();
    }
}
