/*
 * Stand-in for the Simple Storage library (com.sromku:simple-storage), which no registry serves. Written
 * from the app's calls only: isExternalStorageWritable() and getInternalStorage(Context). The app
 * concatenates getInternalStorage's result with a path, so it returns the app's internal files
 * directory as a File, whose toString() is that directory's path.
 */
package com.sromku.simple.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SimpleStorage {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getInternalStorage(Context context) {
        return context.getFilesDir();
    }
}
