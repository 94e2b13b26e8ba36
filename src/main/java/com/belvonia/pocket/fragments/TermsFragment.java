/*
 * Shows the terms text inside LandingActivity with the shared toolbar titled and visible, and goes
 * back by popping the fragment back stack.
 */
package com.belvonia.pocket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.callback.BackPressedListener;

public class TermsFragment extends Fragment implements BackPressedListener {

    TextView tv_terms_text;
    private LandingActivity parent;

    public TermsFragment() {
    }

    public static TermsFragment newInstance() {

        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless LandingActivity hosts this fragment.
        parent = (LandingActivity) getActivity();
        parent.setupBackPressedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        Toolbar toolbar = parent.getToolbar();
        // Made visible because SplashFragment hides this shared toolbar.
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.terms_heading);

        tv_terms_text = view.findViewById(R.id.tv_terms);
        // The text comes entirely from a string resource; nothing is loaded at run time.
        tv_terms_text.setText(getString(R.string.terms_message));

    }

    @Override
    public void onBackPressed() {
        // Back removes one entry from the activity's back stack, the one pushed when
        // WelcomeFragment opened this screen.
        parent.getSupportFragmentManager().popBackStack();
    }

}
