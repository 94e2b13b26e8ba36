package com.belvonia.pocket.helper;

import android.os.Environment;

import com.belvonia.pocket.pojo.ExportObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Writes the whole database to one backup file as JSON, and reads it back. The stored texts stay
 * encrypted in the file.
 */
public class ImportExportUtil {
    private static final String BACKUP_FILE = "Pocket" + File.separator + "pocket_backup.json";

    private static File getBackupFile() {
        return new File(Environment.getExternalStorageDirectory(), BACKUP_FILE);
    }

    public static boolean importAvailable() {
        return getBackupFile().isFile();
    }

    public static ExportObject importPocket() {
        try (Reader reader = new InputStreamReader(new FileInputStream(getBackupFile()), "UTF-8")) {
            return new Gson().fromJson(reader, ExportObject.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * False when the backup file cannot be written.
     */
    public static boolean exportPocket() {
        File file = getBackupFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(new ExportObject(), writer);
            return true;
        } catch (IOException e) {
            Debug.trace("exportPocket " + e);
            return false;
        }
    }
}
