package com.caltefen.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CheckPermission {

    /**
     * True when external storage may be written. Callers pass the application context, which cannot
     * ask the user; the screen requests the permission itself.
     */
    public static boolean checkExtPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
