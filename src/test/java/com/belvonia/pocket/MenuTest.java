/*
 * Drives the main screen's toolbar menu end to end: search, sorting, lock timeout and auto lock,
 * backup export and import, and the info pages. Each test starts from setUpPocket, a fresh first
 * launch through the PIN, and then acts only through PocketTestCase helpers that click, run the
 * main looper and read views, dialogs and DAOs. Between steps the tests share the static DbHelper
 * DAOs, PrefHelper preferences and AppConstant.lastTouch.
 */
package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.fragments.CopyEntriesFragment;
import com.belvonia.pocket.fragments.ListGroupFragment;
import com.belvonia.pocket.fragments.ManageEntryFragment;
import com.belvonia.pocket.helper.PrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends PocketTestCase {

    @Test
    public void searchFindsTitlesNotesAndFieldValues() {
        MainActivity main = setUpPocket();
        addEntry(main, 2, "Savings", "the blue card", "111");
        back(main);
        addEntry(main, 2, "blue chip", "", "222");
        // Still on the group's entry list, row 1 is "blue chip". It gets a 9:30 reminder and is
        // saved, so deleting it later must also cancel its alarm.
        clickRow(main, 1);
        pickReminder(main, 9);
        click(main, R.id.btn_left);
        back(main);
        addEntry(main, 7, "Mail", "", "me", "skyblue42");
        back(main);
        addEntry(main, 7, "Work mail", "red", "bluish");
        back(main);

        search(main, "blue");
        // Three of the four entries match "blue": Savings by its notes, blue chip by its title and
        // Mail by the field value "skyblue42". Work mail's "bluish" does not contain "blue".
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.list_empty_view).getVisibility());
        clickRow(main, 0);
        assertTrue(current(main) instanceof CopyEntriesFragment);
        assertEquals("Savings", title(main));
        back(main);
        // Row 2 is Mail and row 1 is blue chip, which is why key 2 and its alarm are gone after
        // the delete.
        longClickRow(main, 2);
        clickItem("Edit");
        assertTrue(current(main) instanceof ManageEntryFragment);
        assertEquals("Edit Mail", title(main));
        back(main);
        longClickRow(main, 1);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertNull(DbHelper.daoEntries.load(2L));
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // With no match the list is empty and the empty view shows instead.
        search(main, "green");
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_empty_view).getVisibility());
    }

    @Test
    public void sortOrdersGroupsAndFieldsByTitle() {
        MainActivity main = setUpPocket();
        // Group 6 in the default order is Credit Cards, which sorts to row 5 once groups are
        // sorted by title.
        addEntry(main, 6, "Visa", "", "4111", "01/24", "01/28", "123", "0000");
        back(main);
        menu(main, R.id.action_sort_groups);
        assertTrue(menuItem(main, R.id.action_sort_groups).isChecked());
        assertEquals("Bank Accounts", text(row(main, 0), R.id.tv_group_title));
        assertEquals("Credit Cards", text(row(main, 5), R.id.tv_group_title));

        menu(main, R.id.action_sort_fields);
        // Opens Credit Cards and then its Visa entry, whose field titles now come back
        // alphabetically.
        clickRow(main, 5);
        clickRow(main, 0);
        assertEquals(List.of("Card Number", "Expiry Date", "Issue Date", "PIN", "Security Code"), fieldTitles(main));
        back(main);
        back(main);

        // Both menu items toggle. A second pick restores the default order, moving Credit Cards
        // back to row 6 and the fields to their creation order.
        menu(main, R.id.action_sort_fields);
        menu(main, R.id.action_sort_groups);
        assertFalse(menuItem(main, R.id.action_sort_groups).isChecked());
        assertEquals("Curriculum Vitae", text(row(main, 0), R.id.tv_group_title));
        clickRow(main, 6);
        clickRow(main, 0);
        assertEquals(List.of("Card Number", "Issue Date", "Expiry Date", "Security Code", "PIN"), fieldTitles(main));
    }

    @Test
    public void lockTimeoutAndAutoLockDecideWhenTheAppLocks() {
        MainActivity main = setUpPocket();
        // LockTimeManager only locks when this app's task is in front, so the task is set first.
        inFront(main);
        menu(main, R.id.action_lock_timeout);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // The default is item 1. Choosing "5" moves the checked item to 2 and gives a 300 s
        // timeout: 290 s idle stays unlocked, while 310 s starts the lock screen with the autolock
        // extra.
        clickItem("5");
        menu(main, R.id.action_lock_timeout);
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        touchedAgo(290);
        tick();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        touchedAgo(310);
        tick();
        assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getBooleanExtra("autolock", false));

        // Turning auto lock off clears the unlock-screen preference, so even an hour idle locks
        // nothing.
        menu(main, R.id.action_auto_lock);
        assertFalse(PrefHelper.getBoolean(PrefHelper.PREF_IS_UNLOCK_SCREEN_KEY, true));
        touchedAgo(3600);
        tick();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backupBringsBackWhatWasExported() {
        MainActivity main = setUpPocket();
        // Importing before any export only toasts import_none and leaves the 22 groups untouched.
        menu(main, R.id.action_import);
        assertEquals(main.getString(R.string.import_none), toast());
        assertEquals(22, DbHelper.daoGroups.count());

        addEntry(main, 2, "Savings", "Main account", "12345678");
        back(main);
        menu(main, R.id.action_export);
        assertEquals(main.getString(R.string.export_done), toast());
        // Snapshot of all four tables just after the export, compared after the import.
        String exported = everyRow();

        addEntry(main, 3, "Car", "", "AB-1");
        back(main);
        // From the group list, this deletes the group at row 1 and opens the one now at row 1. The
        // import must bring back that group, the 22 rows and the group list.
        longClickRow(main, 1);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        clickRow(main, 1);
        menu(main, R.id.action_import);
        clickButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(exported, everyRow());
        assertTrue(current(main) instanceof ListGroupFragment);
        assertEquals(22, list(main).getAdapter().getItemCount());
        // Importing restores the data but not the PIN preference.
        assertEquals(PIN, PrefHelper.getString(PrefHelper.PREF_PASSWORD_KEY, ""));
    }

    @Test
    public void infoPagesOpenTheirAddressAndGoBack() {
        MainActivity main = setUpPocket();
        int[] items = {R.id.action_terms, R.id.action_privacy, R.id.action_disclaimer, R.id.action_about};
        String[] titles = {"Terms", "Privacy", "Disclaimer", "About Pocket"};
        String[] pages = {"terms", "privacy", "disclaimer", "about"};
        for (int i = 0; i < items.length; i++) {
            menu(main, items[i]);
            assertEquals(titles[i], title(main));
            WebView page = main.findViewById(R.id.webView);
            assertEquals("https://docs.example/pocket/" + pages[i] + ".html", shadowOf(page).getLastLoadedUrl());
            back(main);
            assertTrue(current(main) instanceof ListGroupFragment);
            assertEquals("Pocket", title(main));
        }
    }

    private static void search(MainActivity main, String keyword) {
        MenuItem item = menuItem(main, R.id.action_search);
        // Expanding the item creates the SearchView, and setQuery with submit true runs the
        // search.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(keyword, true);
        idle();
    }

    /**
     * Reads each field row's title box on the entry screen, in the order shown.
     */
    private static List<String> fieldTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.<ViewGroup>findViewById(R.id.fields).getChildCount(); i++) {
            titles.add(text(field(main, i), R.id.ed_fields));
        }
        return titles;
    }

    /**
     * Every row of the four tables, as the entities print them.
     */
    private static String everyRow() {
        // Comparing these strings works only as far as the entities' toString shows every column.
        return DbHelper.daoGroups.loadAll().toString() + DbHelper.daoGroupfields.loadAll()
                + DbHelper.daoFields.loadAll() + DbHelper.daoEntries.loadAll();
    }
}
