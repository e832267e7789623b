package com.yk.camera.puff.ui.translate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * QR scanning frame: dims the preview outside a centred square, draws the square's corners and a
 * scan line that moves down through it while the view is shown.
 */
class PFAutoScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val mask = Paint().apply { color = Color.argb(120, 0, 0, 0) }
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2F6BFF")
        strokeWidth = 3 * density
    }
    private var scanY = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val side = minOf(width, height) * 0.7f
        val frame = RectF((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, mask)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), mask)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, mask)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, mask)
        val c = 20 * density
        canvas.drawLines(
            floatArrayOf(
                frame.left, frame.top, frame.left + c, frame.top, frame.left, frame.top, frame.left, frame.top + c,
                frame.right, frame.top, frame.right - c, frame.top, frame.right, frame.top, frame.right, frame.top + c,
                frame.left, frame.bottom, frame.left + c, frame.bottom, frame.left, frame.bottom, frame.left, frame.bottom - c,
                frame.right, frame.bottom, frame.right - c, frame.bottom, frame.right, frame.bottom, frame.right, frame.bottom - c
            ), line
        )
        scanY = if (scanY < frame.top || scanY > frame.bottom) frame.top else scanY + 4 * density
        canvas.drawLine(frame.left + c / 2, scanY, frame.right - c / 2, scanY, line)
        if (visibility == VISIBLE) postInvalidateDelayed(30)
    }
}
