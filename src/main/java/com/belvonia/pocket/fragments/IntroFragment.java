package com.belvonia.pocket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.helper.PrefHelper;

/**
 * Shown on the first launch only: what Pocket is, then on to the welcome screen.
 */
public class IntroFragment extends Fragment implements View.OnClickListener {

    private LandingActivity parent;

    public IntroFragment() {
    }

    public static IntroFragment newInstance() {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (LandingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // The splash screen hides the toolbar, so it is shown again here.
        Toolbar toolbar = parent.getToolbar();
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.app_name);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        PrefHelper.markFirstLaunched(true);
        parent.showFragment(WelcomeFragment.newInstance(), false);
    }
}
