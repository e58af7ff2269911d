package com.black.tools.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    /**
     * Null when there is no file or it is not an image.
     */
    public static Bitmap fileToBitmap(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
