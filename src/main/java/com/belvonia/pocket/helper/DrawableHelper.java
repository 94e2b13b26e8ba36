package com.belvonia.pocket.helper;

import android.content.Context;

import com.belvonia.pocket.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrawableHelper {
    /**
     * The group icons in order, "icon01" to "icon22", as Groups.getDefaultGroups names them.
     */
    public static final List<String> drawables = new ArrayList<>();

    static {
        for (int i = 1; i <= 22; i++) {
            drawables.add(String.format(Locale.US, "icon%02d", i));
        }
    }

    /**
     * The id of the drawable resource of that name, or 0 when there is none.
     */
    public static int getIdentifier(String name) {
        Context context = BaseApplication.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
