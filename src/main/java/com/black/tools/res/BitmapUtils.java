/*
 * Decodes an image file into a Bitmap, and gives null at once for a null file.
 */
package com.black.tools.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    public static Bitmap fileToBitmap(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
