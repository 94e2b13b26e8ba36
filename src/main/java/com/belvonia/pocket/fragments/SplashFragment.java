/*
 * Shows the animated splash screen in LandingActivity, then checks runtime permissions and picks
 * the next screen. onStart schedules verify on the handler and onStop cancels it; verify calls
 * verifyPermission, which either moves on through startNextIntent or asks for the permissions
 * array. The answer arrives in onRequestPermissionsResult, which moves on, asks again or closes
 * the activity. startNextIntent reads the setup and first-launch flags to open UnlockActivity,
 * IntroFragment or WelcomeFragment.
 */
package com.belvonia.pocket.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvonia.pocket.BaseApplication;
import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;
import com.belvonia.pocket.activity.UnlockActivity;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.helper.Utility;

public class SplashFragment extends Fragment implements BackPressedListener {

    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * The same four permissions are both checked and requested, so their results come back in this
     * order.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LandingActivity parent;
    /**
     * Created with the no-argument constructor, the handler runs its posts on the looper of the
     * thread that built the fragment, normally the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable verify = new Runnable() {
        @Override
        public void run() {

            verifyPermission();
        }
    };

    public SplashFragment() {
    }

    public static SplashFragment newInstance() {

        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (LandingActivity) getActivity();
        parent.setupBackPressedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        initViews(view);

        return view;
    }

    private void initViews(final View view) {

        // The toolbar belongs to the activity and stays hidden while the splash shows;
        // TermsFragment and WelcomeFragment make it visible again.
        parent.getToolbar().setVisibility(View.GONE);

        startAnimations(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission check runs 3000 ms later on this thread's looper, after the entry
        // animations have started, and again each time the splash shows, as after a rotation or
        // a return.
        handler.postDelayed(verify, 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A check that ran while the splash is hidden or gone would change fragments after the
        // activity's state was saved.
        handler.removeCallbacks(verify);
    }

    @Override
    public void onBackPressed() {
        parent.getSupportFragmentManager().popBackStack();
    }

    void startNextIntent() {
        // Once setup is done, the lock screen opens as a new activity and the landing activity
        // finishes, so back cannot return to the splash. Otherwise the first-launch flag picks the
        // intro or the welcome fragment inside this activity.
        if (PrefHelper.isSetupFinish()) {
            startActivity(new Intent(parent, UnlockActivity.class));
            parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            parent.finish();
        } else {
            if (PrefHelper.isFirstLaunch()) {
                IntroFragment fragment = IntroFragment.newInstance();
                parent.showFragment(fragment, false);
            } else {
                WelcomeFragment fragment = WelcomeFragment.newInstance();
                parent.showFragment(fragment, false);
            }
        }
    }

    private void startAnimations(final View view) {
        Animation anim = AnimationUtils.loadAnimation(parent, R.anim.anim_alpha);
        // reset and clearAnimation make each animation start from its beginning whenever the view
        // is built again.
        anim.reset();
        LinearLayout llParent = view.findViewById(R.id.llParent);
        llParent.clearAnimation();
        llParent.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(parent, R.anim.anim_translate);
        anim.reset();
        ImageView logo = view.findViewById(R.id.logo);
        logo.clearAnimation();
        logo.startAnimation(anim);
    }

    // Check permission
    public void verifyPermission(){
        // Below Android 6.0 (API 23), permissions are granted at install time, so nothing needs to
        // be asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                startNextIntent();
            } else {
                requestPermission();
            }
        } else {
            startNextIntent();
        }
    }

    private boolean checkPermission() {
        boolean allGranted = true;
        for (String permission : permissions) {
            // The && stops calling checkSelfPermission after the first denial: if the second
            // permission is missing, the third and fourth are never checked and false is returned.
            allGranted = allGranted && (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED);
        }
        return allGranted;
    }

    private void requestPermission() {
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, which Android delivers when the request is interrupted, leaves
        // the splash as it is, with nothing scheduled.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            // Example: three of four granted gives granted 3, which differs from 4, so the denied
            // one is examined below.
            int granted = 0;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) granted++;
            }
            // Here permissions is the method parameter. If any result is not granted,
            // verifyPermission runs again and asks for all of them again, unless one was denied
            // for good: that request would be refused at once, again and again, so the app closes.
            if (granted != permissions.length) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                        Utility.showToast(parent, getString(R.string.permissions_needed));
                        parent.finish();
                        return;
                    }
                }
                verifyPermission();
            } else {
                // All requested permissions were granted, so the next screen opens.
                startNextIntent();
            }
        }
    }

}
