package com.yk.camera.puff.util

import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis

/**
 * Camera frame analyser: decodes a QR code from each frame's luminance with ZXing and hands the
 * text to [onQrCodesDetected] on the main thread (frames with no code are dropped).
 */
class CSQRcodeAnalyzer(private val onQrCodesDetected: (String?) -> Unit) : ImageAnalysis.Analyzer {

    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }
    private val main = Handler(Looper.getMainLooper())

    override fun analyze(image: ImageProxy) {
        try {
            val buffer = image.planes[0].buffer
            buffer.rewind()
            val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
            val source = PlanarYUVLuminanceSource(data, image.width, image.height, 0, 0, image.width, image.height, false)
            val text = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
            main.post { onQrCodesDetected(text) }
        } catch (e: ReaderException) {
        } finally {
            reader.reset()
            image.close()
        }
    }
}
