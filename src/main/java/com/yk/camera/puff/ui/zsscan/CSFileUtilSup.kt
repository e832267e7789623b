package com.yk.camera.puff.ui.zsscan

import android.content.Context
import java.io.File

/**
 * Where the document camera keeps its pages: a "scan" folder in the app's external files
 * (internal files when there is no external storage), created on first use.
 */
object CSFileUtilSup {
    @JvmStatic
    fun getSaveFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir("scan") ?: File(context.filesDir, "scan")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, name)
    }
}
