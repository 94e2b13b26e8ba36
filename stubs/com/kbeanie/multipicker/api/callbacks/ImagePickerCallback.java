/*
 * Stand-in for ImagePickerCallback of the multipicker library (com.kbeanie.multipicker), which no
 * registry here serves: how ImagePicker and CameraImagePicker hand back what was picked.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
