/*
 * Robolectric tests of the group list and the group editor. List rows show a title, an icon and an
 * entry count, and the list falls back to its empty view when no groups remain. Groups are
 * created, edited and deleted through the UI, and their titles, icon, flags and field templates
 * are then checked in the database.
 */
package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.dao.GroupFields;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.fragments.ListGroupFragment;

import org.junit.Test;

import java.util.List;

public class GroupsTest extends PocketTestCase {

    @Test
    public void groupListShowsEachGroupWithIconAndCount() {
        MainActivity main = setUpPocket();
        addEntry(main, 2, "Savings", "", "1");
        back(main);
        assertEquals(22, list(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.list_empty_view).getVisibility());
        // Row 2 is Bank Accounts, which holds the one entry just added. Row 3 has no entries and
        // shows 0.
        View row = row(main, 2);
        TextView title = row.findViewById(R.id.tv_group_title);
        assertEquals("Bank Accounts", title.getText().toString());
        Drawable icon = title.getCompoundDrawables()[0];
        // The icon is the left compound drawable of the row's title.
        assertEquals(R.drawable.icon03, shadowOf(icon).getCreatedFromResId());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_item_count)).getText().toString());
        assertEquals("0", ((TextView) row(main, 3).findViewById(R.id.tv_item_count)).getText().toString());

        DbHelper.daoGroups.deleteAll();
        // With every group deleted, showing the list again hides it behind the empty view.
        main.showFragment(ListGroupFragment.newInstance(), false);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_empty_view).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
    }

    @Test
    public void addEditAndDeleteGroups() {
        MainActivity main = setUpPocket();
        click(main, R.id.fab);
        assertEquals("New group", title(main));
        click(main, R.id.btn_left);
        assertEquals(main.getString(R.string.message1), toast());
        type(main, R.id.ed_group_title, "Wifi");
        ((Gallery) main.findViewById(R.id.gallery)).setSelection(4, true);
        idle();
        click(main, R.id.cb_image);
        click(main, R.id.cb_reminder);
        click(main, R.id.add_field);
        click(main, R.id.add_field);
        setField(main, 0, R.id.ed_fields, "Network");
        // The second field row has no title yet, so saving is blocked with message2.
        click(main, R.id.btn_left);
        assertEquals(main.getString(R.string.message2), toast());
        setField(main, 1, R.id.ed_fields, "Password");
        field(main, 1).findViewById(R.id.iv_eye_icon).performClick();
        click(main, R.id.btn_left);

        // The new group is the 23rd, after the 22 seeded ones, and it loads by id 23.
        assertEquals(23, list(main).getAdapter().getItemCount());
        Groups group = DbHelper.daoGroups.load(23L);
        assertEquals("Wifi", group.getDecryptTitle());
        assertEquals("icon05", group.getIcon());
        assertTrue(group.getIs_image_required() && group.getIs_reminder_required());
        assertFields(group, "Network", false, "Password", true);

        longClickRow(main, 22);
        clickItem("Edit");
        assertEquals("Edit Wifi", title(main));
        type(main, R.id.ed_group_title, "Home Wifi");
        // Removing field 0 shifts Password to index 0, so the newly added row is index 1.
        field(main, 0).findViewById(R.id.iv_delete_icon).performClick();
        click(main, R.id.add_field);
        setField(main, 1, R.id.ed_fields, "SSID");
        click(main, R.id.btn_left);
        group = DbHelper.daoGroups.load(23L);
        assertEquals("Home Wifi", group.getDecryptTitle());
        assertFields(group, "Password", true, "SSID", false);

        longClickRow(main, 22);
        clickItem("Edit");
        // The editor's center button deletes the group after confirmation, together with its field
        // templates.
        click(main, R.id.btn_center);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(DbHelper.daoGroups.load(23L));
        assertEquals(0, DbHelper.getAllGroupFieldsByGroupID(23L).size());
        assertEquals(22, list(main).getAdapter().getItemCount());

        // List row 1 holds group id 2, which is the group the long-press delete removes.
        longClickRow(main, 1);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(DbHelper.daoGroups.load(2L));
        assertEquals(21, list(main).getAdapter().getItemCount());
    }

    /**
     * Checks that the group has exactly two field templates, in this order, with these titles and
     * hidden flags.
     */
    private static void assertFields(Groups group, String title0, boolean hidden0, String title1, boolean hidden1) {
        List<GroupFields> fields = DbHelper.getAllGroupFieldsByGroupID(group.getId());
        assertEquals(2, fields.size());
        assertEquals(title0, fields.get(0).getDecryptTitle());
        assertEquals(hidden0, fields.get(0).getIs_hidden());
        assertEquals(title1, fields.get(1).getDecryptTitle());
        assertEquals(hidden1, fields.get(1).getIs_hidden());
    }
}
