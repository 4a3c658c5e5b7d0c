/*
 * Gives the absolute path of the device's external storage directory.
 */
package com.brivador.app;

import android.os.Environment;

public class FileOp {
    public static String getExDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
