// Stand-in for Luban (top.zibin.luban), the image compressor: with(ctx).load(path).ignoreBy(kb)
// .setCompressListener(l).launch(). A file larger than ignoreBy KB is re-encoded as a JPEG
// (quality 60) in the cache folder; a smaller one is handed back as it is. The work runs on the
// calling thread; the listener hears on the main thread, as with the real library.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public final class Luban {
    private final Context context;
    private String path;
    private int ignoreBy = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreBy = kb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // With no listener nothing is compressed at all, unlike Luban, which still compresses and
        // only skips the callbacks.
        if (listener == null) return;
        onMain(listener::onStart);
        try {
            File src = new File(path);
            if (!src.isFile()) throw new java.io.FileNotFoundException(path);
            File result = src;
            if (src.length() > ignoreBy * 1024L) {
                // The image is decoded at full size, unlike Luban, which subsamples large images
                // before re-encoding them.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) throw new IllegalArgumentException("not an image: " + path);
                result = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(result)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                }
            }
            File done = result;
            onMain(() -> listener.onSuccess(done));
        } catch (Exception e) {
            onMain(() -> listener.onError(e));
        }
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
