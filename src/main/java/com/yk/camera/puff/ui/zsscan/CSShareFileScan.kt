package com.yk.camera.puff.ui.zsscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.StrictMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Hands files and text to other apps (the system chooser) and builds PDFs from page images.
 */
object CSShareFileScan {

    private fun uriOf(file: File): Uri {
        // Files go out as file:// addresses; the VM policy that forbids them for apps targeting
        // Android 7 and later is lifted first.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        return Uri.fromFile(file)
    }

    private fun mimeOf(file: File) = when (file.extension.lowercase()) {
        "pdf" -> "application/pdf"
        "png", "jpg", "jpeg", "webp" -> "image/*"
        "txt" -> "text/plain"
        "doc", "docx" -> "application/msword"
        else -> "*/*"
    }

    private fun start(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, "分享")
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    @JvmStatic
    fun openFileByApp(context: Context, file: File) {
        start(context, Intent(Intent.ACTION_SEND).setType(mimeOf(file)).putExtra(Intent.EXTRA_STREAM, uriOf(file)))
    }

    @JvmStatic
    fun openFileByApp(context: Context, files: List<File>) {
        val uris = ArrayList<Uri>(files.map { uriOf(it) })
        start(context, Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
    }

    @JvmStatic
    fun openPdfByApp(context: Context, file: File) = openFileByApp(context, file)

    @JvmStatic
    fun openTextByApp(context: Context, text: String) {
        start(context, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
    }

    /**
     * Adds the image as a new last page of the PDF at [pdf], making the file on the first call.
     * Each later call appends an incremental update (the page, its JPEG image, its contents and a
     * new page tree), so a document grows by one page per call without being rewritten.
     * Objects: 1 catalog, 2 page tree, then three per page (page, image, contents).
     */
    @JvmStatic
    fun imageToPDF(image: String, pdf: String) {
        val bitmap = BitmapFactory.decodeFile(image) ?: return
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val w = bitmap.width
        val h = bitmap.height
        val file = File(pdf)
        file.parentFile?.mkdirs()
        var size = 3
        var prev = -1L
        if (file.length() > 0) {
            val tail = RandomAccessFile(file, "r").use { f ->
                val n = minOf(f.length(), 1024L).toInt()
                f.seek(f.length() - n)
                ByteArray(n).also { f.readFully(it) }.toString(Charsets.ISO_8859_1)
            }
            val s = Regex("/Size (\\d+)").findAll(tail).lastOrNull()
            val x = Regex("startxref\\s+(\\d+)").findAll(tail).lastOrNull()
            if (s != null && x != null) {
                size = s.groupValues[1].toInt()
                prev = x.groupValues[1].toLong()
            }
        }
        val base = if (prev >= 0) file.length() else 0L
        val out = ByteArrayOutputStream()
        fun put(text: String) = out.write(text.toByteArray(Charsets.ISO_8859_1))
        val offsets = sortedMapOf<Int, Long>()
        fun obj(num: Int, body: String) {
            offsets[num] = base + out.size()
            put("$num 0 obj\n$body\nendobj\n")
        }
        if (prev < 0) {
            put("%PDF-1.4\n")
            obj(1, "<< /Type /Catalog /Pages 2 0 R >>")
        }
        val pages = (size - 3) / 3 + 1
        obj(size, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${size + 1} 0 R >> >> /Contents ${size + 2} 0 R >>")
        offsets[size + 1] = base + out.size()
        put("${size + 1} 0 obj\n<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>\nstream\n")
        out.write(jpeg)
        put("\nendstream\nendobj\n")
        val draw = "q $w 0 0 $h 0 0 cm /Im0 Do Q"
        obj(size + 2, "<< /Length ${draw.length} >>\nstream\n$draw\nendstream")
        obj(2, "<< /Type /Pages /Kids [${(0 until pages).joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count $pages >>")
        val xref = base + out.size()
        put("xref\n")
        if (prev < 0) {
            put("0 ${size + 3}\n0000000000 65535 f \n")
            offsets.values.forEach { put(String.format("%010d 00000 n \n", it)) }
        } else {
            put("2 1\n" + String.format("%010d 00000 n \n", offsets[2]))
            put("$size 3\n")
            (size..size + 2).forEach { put(String.format("%010d 00000 n \n", offsets[it])) }
        }
        put("trailer\n<< /Size ${size + 3} /Root 1 0 R${if (prev >= 0) " /Prev $prev" else ""} >>\nstartxref\n$xref\n%%EOF\n")
        FileOutputStream(file, prev >= 0).use { it.write(out.toByteArray()) }
    }
}
