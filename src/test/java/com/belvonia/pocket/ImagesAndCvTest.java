/*
 * Robolectric tests of attaching an image to a credit-card entry and a document to a CV entry,
 * through pickers the app starts for a result. Each picker is answered by writing the icon05 bytes
 * into a file and returning its URI. The tests then check the images shown, the toasts, the stored
 * Base64 image, the copied document, and the intents used to view, share and print that document.
 */
package com.belvonia.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.AppConstant;
import com.belvonia.pocket.helper.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImagesAndCvTest extends PocketTestCase {
    /**
     * List row of the group whose entries take an image and a reminder here.
     */
    private static final int CREDIT_CARDS = 6;

    private byte[] picture;

    /**
     * Before each test, external storage is marked mounted and picture is loaded with the bytes
     * that every fake picker result is written from.
     */
    @Before
    public void insertSdCard() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture = Files.readAllBytes(Paths.get("src/main/res/drawable/icon05.png"));
    }

    @Test
    public void pickedImagesAreScaledSavedAndRemoved() throws IOException {
        MainActivity main = setUpPocket();
        clickRow(main, CREDIT_CARDS);
        click(main, R.id.fab);
        type(main, R.id.ed_title, "Visa");

        click(main, R.id.add_image);
        clickItem("Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File gallery = write(new File(context.getCacheDir(), "card.png"));
        // The gallery answers with a file: URI that points to a cache file.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        idle();
        // Declining the dialog that follows still adds the picked image.
        clickButton(DialogInterface.BUTTON_NEGATIVE);

        File pocket = new File(Environment.getExternalStorageDirectory(), "Pocket");
        // No working copy is left in the Pocket folder on external storage.
        assertEquals(0, pocket.list().length);
        ViewGroup images = main.findViewById(R.id.ll_image);
        assertEquals(1, images.getChildCount());
        ImageView image = images.findViewById(R.id.iv_image);
        int box = main.getResources().getDimensionPixelSize(R.dimen.edit_image_dimen);
        // The shown drawable is scaled to the edit_image_dimen box.
        assertEquals(box, image.getDrawable().getIntrinsicWidth());
        click(main, R.id.add_image);
        // An entry takes at most one image, so a second add is refused.
        assertEquals("You can not add more than 1 image.", toast());
        click(main, R.id.btn_left);
        String stored = Base64.encodeToString(picture, Base64.DEFAULT);
        // The stored image is the Base64 DEFAULT text of the original file bytes, not of the
        // scaled bitmap.
        assertEquals(stored, DbHelper.daoEntries.load(1L).getDecryptImage());

        clickRow(main, 0);
        images = main.findViewById(R.id.ll_image);
        assertEquals(1, images.getChildCount());
        images.findViewById(R.id.iv_delete_icon).performClick();
        assertEquals(0, images.getChildCount());
        click(main, R.id.btn_left);
        // Removing the image and saving clears the stored value to null.
        assertNull(DbHelper.daoEntries.load(1L).getDecryptImage());

        clickRow(main, 0);
        click(main, R.id.add_image);
        clickItem("Camera");
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is given an EXTRA_OUTPUT file. The test writes the picture there and returns
        // no data intent.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        // Accepting the edit offer while the editor package is not installed opens a view of a
        // link for that package instead, and no image is added.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.aviary.android.feather"),
                shadowOf(main).getNextStartedActivity().getData());
        assertEquals(0, main.<ViewGroup>findViewById(R.id.ll_image).getChildCount());

        PackageInfo editor = new PackageInfo();
        editor.packageName = "com.aviary.android.feather";
        // Once that package is installed, accepting the offer starts it with ACTION_EDIT for a
        // result.
        shadowOf(main.getPackageManager()).installPackage(editor);
        click(main, R.id.add_image);
        clickItem("Camera");
        camera = shadowOf(main).getNextStartedActivityForResult();
        write(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        File edited = write(new File(context.getCacheDir(), "edited/card.png"));
        // The edited result is a bare path with no scheme.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(edited.getPath())));
        idle();
        click(main, R.id.btn_left);
        // The saved image matches again because the edited file holds the same bytes. The Pocket
        // folder is left empty.
        assertEquals(stored, DbHelper.daoEntries.load(1L).getDecryptImage());
        assertEquals(0, pocket.list().length);
    }

    @Test
    public void cvDocumentsAreCopiedListedAndOpened() throws IOException {
        MainActivity main = setUpPocket();
        clickRow(main, 0);
        click(main, R.id.fab);
        type(main, R.id.ed_title, "My CV");
        click(main, R.id.btn_left);
        // Saving a CV entry before any document is picked is refused with message5.
        assertEquals(main.getString(R.string.message5), toast());

        pickDocument(main, "notes.txt");
        // A file name that is neither doc nor pdf is rejected with a toast.
        assertEquals("Not supported! Please select docs and pdf files", toast());
        // Clearing the recorded toasts means the next check needs a new toast, raised by the
        // content URI from another authority.
        ShadowToast.reset();
        main.<ViewGroup>findViewById(R.id.fields).getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.cloud/document/cv.pdf")));
        idle();
        assertEquals("Not supported! Please select docs and pdf files", toast());
        pickDocument(main, "cv.pdf");
        // Deleting the picked source before saving makes the copy fail. cv_copy_failed then shows
        // and no entry is written.
        new File(Environment.getExternalStorageDirectory(), "cv.pdf").delete();
        click(main, R.id.btn_left);
        assertEquals(main.getString(R.string.cv_copy_failed), toast());
        assertEquals(0, DbHelper.daoEntries.count());
        pickDocument(main, "cv.pdf");
        assertEquals("cv.pdf", ((TextView) main.<ViewGroup>findViewById(R.id.fields).getChildAt(0)).getText().toString());
        click(main, R.id.btn_left);

        Entries entry = DbHelper.daoEntries.load(1L);
        File copy = new File(entry.getDecryptNotes());
        // The entry's notes hold the path of the copy inside CV_STORAGE_DIRECTORY. The row's date
        // shows the entry's reminder time formatted with sdfDateFormat.
        assertEquals(new File(FileUtil.CV_STORAGE_DIRECTORY), copy.getParentFile());
        assertTrue(copy.isFile());
        assertEquals(AppConstant.sdfDateFormat.format(entry.getRemindertime()), text(row(main, 0), R.id.tv_date));

        clickRow(main, 0);
        // Tapping a CV row views the copy by its file URI, with the MIME type taken from its
        // extension. Share and Print use the same URI.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(copy), view.getData());
        assertEquals("application/pdf", view.getType());
        longClickRow(main, 0);
        clickItem("Share");
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        longClickRow(main, 0);
        clickItem("Print");
        assertEquals(Uri.fromFile(copy), shadowOf(main).getNextStartedActivity().getData());

        click(main, R.id.fab);
        type(main, R.id.ed_title, "Letter");
        pickDocument(main, "letter.docx");
        click(main, R.id.btn_left);
        clickRow(main, 1);
        // A .docx file gets the wordprocessing OpenXML MIME type.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                shadowOf(main).getNextStartedActivity().getType());

        longClickRow(main, 0);
        clickItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting the first row leaves the Letter entry as the only row.
        assertNull(DbHelper.daoEntries.load(1L));
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    /**
     * Taps the file row and answers the system's document picker with a file of that name.
     */
    private void pickDocument(MainActivity main, String name) throws IOException {
        // The first child of fields is the document row, and tapping it opens the picker.
        ViewGroup fields = main.findViewById(R.id.fields);
        fields.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        File document = write(new File(Environment.getExternalStorageDirectory(), name));
        // The document is written to external storage and returned as a file: URI.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        idle();
    }

    /**
     * Writes picture into file, creating any missing parent folders, and returns the same File.
     */
    private File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        return file;
    }
}
