package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.db.DbHelper;

import org.junit.Test;

public class FirstLaunchTest extends PocketTestCase {

    @Test
    public void firstLaunchSetsUpPinAndOpensGroups() {
        LandingActivity landing = launch();
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        assertEquals("Pocket", toolbar.getTitle().toString());
        click(landing, R.id.btn_right);
        assertEquals("Welcome", toolbar.getTitle().toString());

        MainActivity main = setUpPocket();
        assertEquals(22, DbHelper.daoGroups.count());
    }
}
