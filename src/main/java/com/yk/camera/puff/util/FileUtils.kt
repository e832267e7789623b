package com.yk.camera.puff.util

import android.os.Environment
import com.yk.camera.puff.app.PFMyApplication
import java.io.File

object FileUtils {

    /** The app's folder on external storage, or its private files folder without one. */
    @JvmStatic
    fun getRootPath(): File =
        PFMyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            ?: PFMyApplication.getContext().filesDir

    @JvmStatic
    fun readFileByBytes(path: String): ByteArray = File(path).readBytes()
}
