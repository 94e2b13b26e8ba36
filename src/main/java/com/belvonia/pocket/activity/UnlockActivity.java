package com.belvonia.pocket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belvonia.pocket.R;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.helper.SecurityHelper;
import com.belvonia.pocket.helper.Utility;

/**
 * Asks for the PIN set up in PinFragment. Started with "autolock" by LockTimeManager it returns to
 * the screen the user was on; otherwise it opens MainActivity.
 */
public class UnlockActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_AUTOLOCK = "autolock";

    EditText ed_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        ed_password = findViewById(R.id.ed_password);
        findViewById(R.id.btn_unlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Utility.editCondition(ed_password)
                && ed_password.getText().toString().equals(PrefHelper.getString(PrefHelper.PREF_PASSWORD_KEY, ""))) {
            SecurityHelper.getInstance().touch();
            if (!getIntent().getBooleanExtra(EXTRA_AUTOLOCK, false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            ed_password.setError(getString(R.string.error_pin));
        }
    }

    /**
     * Back leaves the app instead of passing the lock.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
