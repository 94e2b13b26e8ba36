/*
 * Shows the welcome screen in LandingActivity with two footer buttons. The left button opens
 * TermsFragment; the right one calls DbHelper.resetPocket and then DbHelper.newSetUp before
 * opening PinFragment. Both buttons share onClick, which tells them apart by view id, and back
 * pops the fragment back stack.
 */
package com.belvonia.pocket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.db.DbHelper;

public class WelcomeFragment extends Fragment implements BackPressedListener, View.OnClickListener {

    public static final int REQUEST_CODE = 102;
    Button btn_footer_left, btn_footer_right;
    private LandingActivity parent;

    public WelcomeFragment() {
    }

    public static WelcomeFragment newInstance() {

        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (LandingActivity) getActivity();
        // Registers with LandingActivity through setupBackPressedListener, as the splash and terms
        // screens also do.
        parent.setupBackPressedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        Toolbar toolbar = parent.getToolbar();
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.welcome_heading);

        // The labels are set in code from string resources, and both buttons report to this
        // fragment's onClick.
        btn_footer_left = view.findViewById(R.id.btn_left);
        btn_footer_left.setText(getString(R.string.welcome_button_left));
        btn_footer_left.setOnClickListener(this);

        btn_footer_right = view.findViewById(R.id.btn_right);
        btn_footer_right.setText(getString(R.string.welcome_button_right));
        btn_footer_right.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        parent.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared in an if chain; a click from any other view does nothing.
        if (id == R.id.btn_left) {
            TermsFragment termsFragment = TermsFragment.newInstance();
            parent.showFragment(termsFragment, true);
        } else if (id == R.id.btn_right) {
            // resetPocket is called before newSetUp, and both return before PinFragment is shown.
            DbHelper.resetPocket();
            DbHelper.newSetUp();
            PinFragment pinFragment = PinFragment.newInstance();
            // Unlike the terms screen, the PIN screen is passed false as the second argument of
            // showFragment.
            parent.showFragment(pinFragment, false);
        }


    }

}
