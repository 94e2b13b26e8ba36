package com.belvonia.pocket.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belvonia.pocket.R;
import com.belvonia.pocket.callback.BackPressedListener;

/**
 * Hosts the app's screens, each a fragment in R.id.container, and hands back presses to the
 * screen that registered for them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private BackPressedListener backPressedListener;

    public void setupBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    /**
     * Replaces the screen in the container, on the back stack when asked.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * The listener gets the press while the back stack has entries; on the first screen back
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (backPressedListener != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backPressedListener.onBackPressed();
        } else {
            finish();
        }
    }
}
