package com.belvonia.pocket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belvonia.pocket.activity.LandingActivity;

import org.junit.Test;

/**
 * Starts the app as the launcher would and prints the screen it reaches: the README's start
 * command (mvn -q test -Dtest=LaunchApp). Its name keeps it out of the test run.
 */
public class LaunchApp extends PocketTestCase {

    @Test
    public void start() {
        LandingActivity landing = launch();
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        print(landing.findViewById(R.id.container));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
