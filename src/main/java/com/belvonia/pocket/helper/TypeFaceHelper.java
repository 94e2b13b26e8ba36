/*
 * Loads two typefaces from the app's assets once, on the first getInstance call, and hands them
 * out by an int selector.
 */
package com.belvonia.pocket.helper;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceHelper {
    public static final int TYPEFACE_GUJRATI = 1;
    public static final int TYPEFACE_ENGLISH = 2;
    private final Typeface typeFaceGujrati;
    private final Typeface typeFaceEnglish;
    private static TypeFaceHelper fontTypeface;

    private TypeFaceHelper(Context context) {
        typeFaceGujrati = Typeface.createFromAsset(context.getAssets(), "fonts/gujrati.ttf");
        typeFaceEnglish = Typeface.createFromAsset(context.getAssets(), "fonts/english.ttc");
    }

    /**
     * Lazy and unsynchronized: the first caller's Context loads the fonts, and later calls ignore
     * their Context.
     */
    public static TypeFaceHelper getInstance(Context context) {
        if (fontTypeface == null) {
            fontTypeface = new TypeFaceHelper(context);
        }
        return fontTypeface;
    }

    /**
     * Any selector other than the two constants yields null.
     */
    public Typeface getFont(int which) {
        switch (which) {

            case TYPEFACE_GUJRATI:
                return typeFaceGujrati;
            case TYPEFACE_ENGLISH:
                return typeFaceEnglish;
        }
        return null;
    }
}
