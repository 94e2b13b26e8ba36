/*
 * Sets up the PIN inside the landing activity using two entry fields: the password and its
 * confirmation. Confirm, either from the button or from the keyboard action on the verify field,
 * checks the password and that the two entries match, marking the field that fails with an error.
 * On success it stores the password and setup flags in preferences, starts MainActivity and
 * finishes the landing activity. The fragment hands itself to the host as its back-press listener,
 * and cancel defers to the host's back handling.
 */
package com.belvonia.pocket.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.helper.Utility;

public class PinFragment extends Fragment implements BackPressedListener, View.OnClickListener {

    public static final String EXTRA_FRAGMENT = "PinFragment";

    EditText ed_password, ed_verify;
    Button btn_footer_left;
    Button btn_footer_right;
    private LandingActivity parent;

    public PinFragment() {
    }

    public static PinFragment newInstance() {
        PinFragment fragment = new PinFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (LandingActivity) getActivity();
        // Registers this fragment with the landing activity as its back-press listener, so it must
        // be created inside a LandingActivity.
        parent.setupBackPressedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View v) {
        parent.getToolbar().setTitle(R.string.setup_heading);

        btn_footer_left = v.findViewById(R.id.btn_left);
        btn_footer_left.setText(getString(android.R.string.cancel));
        btn_footer_left.setOnClickListener(this);

        btn_footer_right = v.findViewById(R.id.btn_right);
        btn_footer_right.setText(getString(R.string.confirm));
        btn_footer_right.setOnClickListener(this);

        ed_password = v.findViewById(R.id.ed_password);
        ed_verify = v.findViewById(R.id.ed_verify);


        ed_verify.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action id is checked first, so for the IME done action the key event is not
                // read; returning true consumes the action after the keyboard is hidden and
                // confirm runs.
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    confirmData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        parent.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Cancel defers to the host activity's back handling rather than popping the stack
                // directly.
                parent.onBackPressed();
                break;

            case R.id.btn_right:
                confirmData();
                break;
        }
    }

    private void confirmData() {
        // The password is validated first and only then compared with the verify entry, so at most
        // one error shows, on the field that failed.
        if (Utility.editCondition(ed_password)) {
            if (Utility.editCompare(ed_password, ed_verify)) {
                // The start flag, the password and setup completion are saved before MainActivity
                // is launched; finishing the landing activity keeps it from staying behind
                // MainActivity.
                PrefHelper.setBoolean(PrefHelper.PREF_IS_START_KEY, true);
                PrefHelper.setString(PrefHelper.PREF_PASSWORD_KEY, ed_password.getText().toString());
                PrefHelper.markSetupFinish(true);
                startActivity(new Intent(parent, MainActivity.class));
                parent.finish();
            } else ed_verify.setError(getString(R.string.error2));
        } else ed_password.setError(getString(R.string.error1));
    }

}
