// Stand-in for com.app.base.util.download.DownloadUtil (an in-house download library): downloads a
// URL over HTTP on its own thread into the file getFilePath names (the public Ringtones folder),
// reporting progress to a DownloadListener; a file already there is reported at once, and a file
// already being downloaded is not asked for twice.
package com.app.base.util.download

import android.os.Environment
import android.net.Uri
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object DownloadUtil {

    private val running = java.util.Collections.synchronizedSet(HashSet<String>())

    /** The local file of [url]: Ringtones/<hash of the URL>_<last path segment>. */
    @JvmStatic
    fun getFilePath(url: String?): String {
        val name = Uri.parse(url ?: "").lastPathSegment ?: "file"
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
        return File(dir, Integer.toHexString((url ?: "").hashCode()) + "_" + name).absolutePath
    }

    @JvmStatic
    fun download(url: String?, listener: DownloadListener) {
        val task = DownloadTask(url ?: "", getFilePath(url))
        if (File(task.path).exists()) {
            listener.onAlreadyDownload()
            return
        }
        // One download a file: asking again while it runs adds nothing.
        if (!running.add(task.path)) return
        listener.onPrepare(task)
        Thread {
            val part = File(task.path + ".part")
            try {
                listener.onStart(task)
                val conn = URL(task.url).openConnection() as HttpURLConnection
                if (conn.responseCode != 200) {
                    listener.onError(task, conn.responseCode)
                    return@Thread
                }
                val total = conn.contentLengthLong
                part.parentFile?.mkdirs()
                conn.inputStream.use { input ->
                    part.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            if (total > 0) task.progress = done * 100f / total
                            listener.onDownloading(task)
                        }
                    }
                }
                part.renameTo(File(task.path))
                task.progress = 100f
                listener.onCompleted(task)
            } catch (e: Exception) {
                part.delete()
                listener.onError(task, -1)
            } finally {
                running.remove(task.path)
            }
        }.start()
    }
}
