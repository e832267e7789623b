// Stand-in for the camera device behind the CameraX stand-ins: the
// picture is the image file the system property puff.camera.image names, else a plain grey frame;
// preview and analysis frames come from the same image. Also holds CameraX's UseCase, ImageProxy
// and PlaneProxy shapes, which the callers reach only through these classes.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object StandInCamera {
    const val SETTING = "puff.camera.image"

    /** Ticks of the frame stream (one frame every FRAME_MS while an analysis is bound). */
    const val FRAME_MS = 200L
    val ticker: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stand-in-camera").apply { isDaemon = true } }
    }

    private fun source(): File? = System.getProperty(SETTING)?.let { File(it) }?.takeIf { it.isFile }

    /** The frame the lens sees now. */
    fun frame(): Bitmap = source()?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        ?: Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }

    /** Takes a picture into [out]: the named image's bytes, else the plain frame as PNG. */
    fun writePicture(out: File) {
        out.parentFile?.mkdirs()
        val src = source()
        if (src != null) src.copyTo(out, true)
        else FileOutputStream(out).use { frame().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** One analysis frame: the luminance (Y plane) of [frame]. */
    fun analysisFrame(onClose: () -> Unit): ImageProxy {
        val bmp = frame()
        val w = bmp.width
        val h = bmp.height
        val px = IntArray(w * h)
        bmp.getPixels(px, 0, w, 0, 0, w, h)
        val y = ByteArray(w * h) { i ->
            val c = px[i]
            ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000).toByte()
        }
        // There is only one plane here, unlike CameraX's YUV_420_888 frames, which carry three
        // planes with row and pixel strides.
        return ImageProxy(w, h, arrayOf(ImageProxy.PlaneProxy(ByteBuffer.wrap(y))), onClose)
    }
}

/** CameraX's UseCase: what the provider binds. */
abstract class UseCase {
    open fun onBind() {}
    open fun onUnbind() {}
}

/** CameraX's ImageProxy: one analysis frame; close() hands it back. */
class ImageProxy(val width: Int, val height: Int, val planes: Array<ImageProxy.PlaneProxy>, private val onClose: () -> Unit) {
    fun close() = onClose()

    class PlaneProxy(val buffer: ByteBuffer)
}
