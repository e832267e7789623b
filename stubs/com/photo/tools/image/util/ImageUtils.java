// Stand-in for the in-house photo tools' ImageUtils (com.photo.tools.image.util): the EXIF
// rotation helpers ContentClickListener calls, handed on to the BitmapUtil stand-in.
package com.photo.tools.image.util;

import android.graphics.Bitmap;

import com.common.base.lib.image.BitmapUtil;

public final class ImageUtils {
    private ImageUtils() {}

    public static int readPictureDegree(String path) {
        return BitmapUtil.readPictureDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        return BitmapUtil.rotateBitmap(bitmap, degree);
    }
}
