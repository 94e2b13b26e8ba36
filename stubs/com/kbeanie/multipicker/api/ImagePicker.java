/*
 * Stand-in for ImagePicker of the multipicker library (com.kbeanie.multipicker), which no registry
 * here serves. It has only the members Pocket calls: it opens the system's gallery for one image
 * and copies the picked image into a file on this device, whose path it hands to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {
    /**
     * Request code of the gallery's activity. Its result must be handed to submit.
     */
    public static final int PICK_IMAGE_DEVICE = 3111;

    protected final Activity activity;
    protected ImagePickerCallback callback;
    protected String path;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Restores the path that pickImage returned, for a picker made anew when the result comes.
     */
    public void reinitialize(String path) {
        this.path = path;
    }

    /**
     * Starts the gallery. Returns null: the image's file exists only once submit has run.
     */
    public String pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
        return null;
    }

    /**
     * Copies the picked image into the app's pictures folder and hands the copy to the callback.
     */
    public void submit(Intent data) {
        File image = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(image)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            callback.onError(e.getMessage());
            return;
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(image.getAbsolutePath())));
    }
}
