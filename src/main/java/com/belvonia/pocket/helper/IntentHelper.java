package com.belvonia.pocket.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;

import com.belvonia.pocket.BaseApplication;
import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.LandingActivity;

import java.io.File;

public class IntentHelper {
    /**
     * The photo editor that ManageEntryFragment offers for a picked image.
     */
    private static final String AVIARY_PACKAGE = "com.aviary.android.feather";
    /**
     * The print action of Android printing apps.
     */
    private static final String ACTION_PRINT = "org.androidprinting.intent.action.PRINT";

    public static Intent getSplashActivityIntent(Context context) {
        return new Intent(context, LandingActivity.class);
    }

    public static Intent getResumeViewIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        return intent;
    }

    public static Intent getResumeShareIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return Intent.createChooser(intent, context.getString(R.string.share_item));
    }

    public static Intent getPrintIntent(Context context, String path) {
        Intent intent = new Intent(ACTION_PRINT);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        return intent;
    }

    /**
     * Shares the HTML, with its text for apps that take no HTML.
     */
    public static Intent getShareIntent(Context context, String html) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        return Intent.createChooser(intent, context.getString(R.string.share_item));
    }

    public static boolean isAviaryInstalled() {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(AVIARY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getAviaryIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, "image/*");
        intent.setPackage(AVIARY_PACKAGE);
        return intent;
    }

    /**
     * The MIME type of a CV document, which is a .pdf, .doc or .docx file.
     */
    private static String getMimeType(String path) {
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        } else if (path.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return "application/msword";
    }
}
