// Stand-in for the in-house image library's BitmapUtil (com.common.base.lib.image): the members
// the preview calls, done with android.graphics and ExifInterface.
package com.common.base.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtil {
    private BitmapUtil() {}

    /** Writes the bitmap as a PNG; true when the file was written. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** The rotation the image's EXIF orientation asks for: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /** The bitmap turned clockwise by degree. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The bitmap turned by angle degrees (negative turns left). */
    public static Bitmap rotateImage(int angle, Bitmap bitmap) {
        return rotateBitmap(bitmap, angle);
    }

    /** A copy of the bitmap with text drawn at its lower right, sized to the image. */
    public static Bitmap addWatermark(Context context, Bitmap src, String text) {
        if (src == null || text == null) return null;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(180, 150, 150, 150));
        paint.setTextSize(Math.max(12f, Math.min(out.getWidth(), out.getHeight()) / 18f));
        float w = paint.measureText(text);
        float margin = paint.getTextSize() / 2;
        canvas.drawText(text, Math.max(margin, out.getWidth() - w - margin), out.getHeight() - margin, paint);
        return out;
    }
}
