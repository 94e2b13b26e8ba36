/*
 * Stand-in for ChosenImage of the multipicker library (com.kbeanie.multipicker), which no registry
 * here serves: one picked image, as a file on this device.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
