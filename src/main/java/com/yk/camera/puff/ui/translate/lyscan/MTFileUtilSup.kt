package com.yk.camera.puff.ui.translate.lyscan

import android.app.Activity
import java.io.File

/**
 * Export of recognised text: writes it to "<id>.txt" in the app's "export" folder.
 */
object MTFileUtilSup {
    /** The written file's path, or "" when nothing could be written. */
    @JvmStatic
    fun writeTxtToFile(activity: Activity, id: Long, text: String?): String {
        return try {
            val dir = activity.getExternalFilesDir("export") ?: File(activity.filesDir, "export")
            dir.mkdirs()
            File(dir, "$id.txt").apply { writeText(text ?: "") }.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
