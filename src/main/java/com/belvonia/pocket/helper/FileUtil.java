package com.belvonia.pocket.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Where ManageCvEntryFragment keeps its copies of the picked CV documents.
     */
    public static final String CV_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory()
            + File.separator + "Pocket" + File.separator + "CV";

    public static void copyFile(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    /**
     * Moves the file and returns its new path. If it can be neither renamed nor copied, the old
     * path is returned.
     */
    public static String moveFile(String from, String to) {
        File source = new File(from);
        File destination = new File(to);
        if (!source.renameTo(destination)) {
            try {
                copyFile(source, destination);
                source.delete();
            } catch (IOException e) {
                Debug.trace("moveFile " + e);
                return from;
            }
        }
        return destination.getAbsolutePath();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
