// Stand-in for the in-house scan library's ImageSaver (com.scan.app.common.util): saveImage
// writes the image at src to dest as a PNG (the gallery copy of a page).
package com.scan.app.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.base.lib.image.BitmapUtil;

import java.io.File;

public final class ImageSaver {
    private ImageSaver() {}

    public static boolean saveImage(String src, String dest) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        return bitmap != null && BitmapUtil.saveBitmap(bitmap, new File(dest));
    }
}
