package com.yk.camera.puff.ui.ocr.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Shows one image fitted and centred in the view; crop(frame) cuts the part under a frame given
 * in the view's coordinates out of the image.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val fit = Matrix()

    /** Loads the image at path (null clears the view). */
    fun setFilePath(path: String?) {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
        updateMatrix()
        invalidate()
    }

    /** The image's pixels under frame; the whole image when the frame covers none of it. */
    fun crop(frame: Rect): Bitmap {
        val b = bitmap ?: throw IllegalStateException("no image")
        val inverse = Matrix().also { fit.invert(it) }
        val r = RectF(frame).also { inverse.mapRect(it) }
        val left = r.left.toInt().coerceIn(0, b.width)
        val top = r.top.toInt().coerceIn(0, b.height)
        val right = r.right.toInt().coerceIn(0, b.width)
        val bottom = r.bottom.toInt().coerceIn(0, b.height)
        if (right <= left || bottom <= top) return b.copy(Bitmap.Config.ARGB_8888, false)
        return Bitmap.createBitmap(b, left, top, right - left, bottom - top)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    private fun updateMatrix() {
        fit.reset()
        val b = bitmap ?: return
        if (width > 0 && height > 0) {
            fit.setRectToRect(
                RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, fit, null) }
    }
}
