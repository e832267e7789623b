package com.yk.camera.puff.ui.translate.lyscan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.StaticLayout
import android.text.TextPaint
import com.yk.camera.puff.ui.zsscan.CSShareFileScan
import java.io.File

/**
 * Export of recognised text to the app's "export" folder, in the format picked in PFTextDCDialog:
 * 1 a PDF page "<id>.pdf", 2 a Word (RTF) file "<id>.doc", any other type a plain "<id>.txt".
 */
object MTFileUtilSup {
    /** The written file's path, or "" when nothing could be written. */
    @JvmStatic
    fun writeTxtToFile(activity: Activity, id: Long, text: String?, type: Int): String {
        return try {
            val dir = activity.getExternalFilesDir("export") ?: File(activity.filesDir, "export")
            dir.mkdirs()
            when (type) {
                1 -> File(dir, "$id.pdf").apply {
                    delete()
                    // The page image is only a step on the way into the PDF.
                    val page = File(activity.cacheDir, "$id.jpg")
                    CSShareFileScan.imageToPDF(textPage(text ?: "", page), path)
                    page.delete()
                }
                2 -> File(dir, "$id.doc").apply { writeText("{\\rtf1\\ansi " + (text ?: "").map { rtf(it) }.joinToString("") + "}") }
                else -> File(dir, "$id.txt").apply { writeText(text ?: "") }
            }.absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    /** An RTF character: line breaks become paragraphs, anything beyond ASCII an RTF Unicode escape. */
    private fun rtf(c: Char) = when {
        c == '\n' -> "\\par "
        c == '\\' || c == '{' || c == '}' -> "\\$c"
        c.code < 128 -> c.toString()
        else -> "\\u${c.code.toShort()}?"
    }

    /** Draws the text, wrapped, on a white A4 page image at [file] and returns its path. */
    private fun textPage(text: String, file: File): String {
        val paint = TextPaint().apply { color = Color.BLACK; textSize = 32f; isAntiAlias = true }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, 1120).build()
        val page = Bitmap.createBitmap(1240, maxOf(1754, layout.height + 120), Bitmap.Config.ARGB_8888)
        Canvas(page).apply { drawColor(Color.WHITE); translate(60f, 60f) }.also { layout.draw(it) }
        file.outputStream().use { page.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }
}
