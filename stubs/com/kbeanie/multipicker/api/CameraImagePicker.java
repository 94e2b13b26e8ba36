/*
 * Stand-in for CameraImagePicker of the multipicker library (com.kbeanie.multipicker), which no
 * registry here serves. It has only the members Pocket calls: it asks the system's camera to write
 * a photo to a file on this device and hands that file's path to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker extends ImagePicker {
    /**
     * Request code of the camera's activity. Its result must be handed to submit.
     */
    public static final int PICK_IMAGE_CAMERA = 4222;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /**
     * Starts the camera and returns the path of the file the photo goes to.
     */
    @Override
    public String pickImage() {
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "camera_" + System.currentTimeMillis() + ".jpg");
        path = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        return path;
    }

    /**
     * The camera has written the photo to the path; an empty or missing file is an error.
     */
    @Override
    public void submit(Intent data) {
        if (path == null || new File(path).length() == 0) {
            callback.onError("No photo was taken");
            return;
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
