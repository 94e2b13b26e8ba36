/*
 * Robolectric tests of the launch flow and the idle lock. First launch goes from the splash
 * through the intro, the terms and PIN setup to the group list. Later launches and idle time lead
 * to UnlockActivity, and denied permissions close the app. The last three tests call Secret,
 * PrefHelper and Utility directly to pin down the per-character cipher, the encrypted preferences
 * and the lock-timeout table.
 */
package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;

import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.activity.UnlockActivity;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.fragments.IntroFragment;
import com.belvonia.pocket.fragments.ListEntryFragment;
import com.belvonia.pocket.fragments.ListGroupFragment;
import com.belvonia.pocket.fragments.SplashFragment;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.helper.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;


public class FirstLaunchTest extends PocketTestCase {

    @Test
    public void firstLaunchGoesFromIntroThroughTermsAndPinToTheGroups() {
        LandingActivity landing = launch();
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        // Leaving the intro clears the first-launch flag at once, before any PIN is set.
        click(landing, R.id.btn_right);
        assertEquals("Welcome", toolbar.getTitle().toString());
        assertFalse(PrefHelper.isFirstLaunch());

        click(landing, R.id.btn_left);
        assertEquals(landing.getString(R.string.terms_message), text(landing, R.id.tv_terms));
        // Going back from the terms returns to the welcome screen instead of leaving the activity.
        landing.onBackPressed();
        idle();
        assertEquals("Welcome", toolbar.getTitle().toString());

        click(landing, R.id.btn_right);
        // Accepting seeds the 22 default groups before the PIN screen appears. The later count of
        // list rows confirms them.
        assertEquals(22, DbHelper.daoGroups.count());
        assertEquals(landing.getString(R.string.setup_heading), toolbar.getTitle().toString());
        click(landing, R.id.btn_right);
        // An empty PIN is flagged with error1 on the password field. A repeat that does not match
        // is flagged with error2 on the verify field.
        assertEquals(landing.getString(R.string.error1), error(landing, R.id.ed_password));
        type(landing, R.id.ed_password, PIN);
        type(landing, R.id.ed_verify, "1357");
        click(landing, R.id.btn_right);
        assertEquals(landing.getString(R.string.error2), error(landing, R.id.ed_verify));
        type(landing, R.id.ed_verify, PIN);
        click(landing, R.id.btn_right);

        // A matching PIN starts MainActivity on the group list and finishes the landing activity.
        MainActivity main = startNext(landing, MainActivity.class);
        assertTrue(landing.isFinishing());
        assertTrue(current(main) instanceof ListGroupFragment);
        assertEquals(22, list(main).getAdapter().getItemCount());
    }

    @Test
    public void splashThatIsRotatedOrLeftStillLeadsToTheIntro() {
        grantPermissions();
        // Recreating and then stopping the activity while the splash shows must not skip the
        // splash. It stays while stopped and gives way to the intro only after resume.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class, launcher()).setup();
        idleFor(1);
        controller.recreate();
        idleFor(1);
        controller.pause().stop();
        idleFor(3);
        assertTrue(current(controller.get()) instanceof SplashFragment);
        controller.start().resume();
        idleFor(3);
        assertTrue(current(controller.get()) instanceof IntroFragment);
    }

    @Test
    public void permissionsDeniedForGoodCloseTheSplash() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, launcher()).setup().get();
        idleFor(3);
        ShadowActivity.PermissionsRequest request = shadowOf(landing).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission comes back denied. assertSame proves that no second request
        // is made before the activity finishes with the permissions_needed toast.
        landing.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertSame(request, shadowOf(landing).getLastRequestedPermission());
        assertTrue(landing.isFinishing());
        assertEquals(landing.getString(R.string.permissions_needed), toast());
    }

    @Test
    public void laterLaunchAsksForThePin() {
        setUpPocket();
        LandingActivity landing = launch();
        // Once a PIN exists, launch goes straight to UnlockActivity. A wrong PIN shows error_pin
        // and keeps that activity open.
        UnlockActivity unlock = startNext(landing, UnlockActivity.class);
        assertTrue(landing.isFinishing());

        type(unlock, R.id.ed_password, "1111");
        click(unlock, R.id.btn_unlock);
        assertEquals(unlock.getString(R.string.error_pin), error(unlock, R.id.ed_password));
        assertFalse(unlock.isFinishing());

        type(unlock, R.id.ed_password, PIN);
        click(unlock, R.id.btn_unlock);
        assertTrue(startNext(unlock, MainActivity.class) instanceof MainActivity);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void idleTimeLocksAndThePinReturnsToTheSameScreen() {
        MainActivity main = setUpPocket();
        inFront(main);
        clickRow(main, 1);
        // After the 300 gap, onUserInteraction refreshes the activity time, so the tick starts
        // nothing. The 130 gap has no interaction after it and must pass the default two-minute
        // timeout, since the tick then starts UnlockActivity with autolock set.
        touchedAgo(300);
        main.onUserInteraction();
        tick();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());

        touchedAgo(130);
        tick();
        Intent lock = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("autolock", false));

        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, lock).setup().get();
        type(unlock, R.id.ed_password, PIN);
        click(unlock, R.id.btn_unlock);
        // An autolock unlock only finishes and starts no new activity, so the entry list opened
        // before is still the current screen.
        assertTrue(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertTrue(current(main) instanceof ListEntryFragment);
    }

    @Test
    public void secretEncryptsEachCharacterOnItsOwn() {
        Secret secret = Secret.getInstance();
        String text = "Visa 4111 ü€ \uD83D\uDE00";
        assertEquals(text, secret.decrypt(secret.encrypt(text)));
        // Encrypting joined text equals joining the ciphertexts of its parts, so each character is
        // mapped on its own. The round trip covers a surrogate pair. Lowercasing the output leaves
        // it unchanged, so it holds no uppercase letters.
        assertEquals(secret.encrypt("Visa") + secret.encrypt(" 4111"), secret.encrypt("Visa 4111"));
        assertFalse(secret.encrypt("Visa").contains("Visa"));
        assertEquals(secret.encrypt("visa").toLowerCase(), secret.encrypt("visa"));
        assertNull(secret.encrypt(null));
        assertNull(secret.decrypt(null));
    }

    @Test
    public void prefStringsAreStoredEncryptedAndReadBack() {
        assertEquals("1", PrefHelper.getString(PrefHelper.PREF_LOCK_TIMEOUT_KEY, "1"));
        PrefHelper.setString(PrefHelper.PREF_PASSWORD_KEY, PIN);
        assertEquals(PIN, PrefHelper.getString(PrefHelper.PREF_PASSWORD_KEY, ""));
        // The raw value in the default SharedPreferences is the Secret ciphertext, while getString
        // returns plain text.
        assertEquals(Secret.getInstance().encrypt(PIN), PreferenceManager
                .getDefaultSharedPreferences(context).getString(PrefHelper.PREF_PASSWORD_KEY, null));
    }

    @Test
    public void lockTimeoutMapsEachChoiceToItsMinutes() {
        // The default choice "1" is index 1 of {1, 2, 5, 10}, so the timeout is 2 × 60 × 1000 =
        // 120000 ms.
        assertEquals(120000L, Utility.getLockTimeout());
        long[] minutes = {1, 2, 5, 10};
        for (int i = 0; i < minutes.length; i++) {
            PrefHelper.setString(PrefHelper.PREF_LOCK_TIMEOUT_KEY, String.valueOf(i));
            assertEquals(minutes[i] * 60000L, Utility.getLockTimeout());
        }
    }
}
