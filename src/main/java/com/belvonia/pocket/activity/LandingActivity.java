package com.belvonia.pocket.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.belvonia.pocket.R;
import com.belvonia.pocket.fragments.SplashFragment;

/**
 * Launcher screen: splash, then the first-launch flow (intro, welcome, terms, PIN setup).
 */
public class LandingActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        toolbar = findViewById(R.id.toolbar);
        if (savedInstanceState == null) {
            showFragment(SplashFragment.newInstance(), false);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
