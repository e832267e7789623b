package com.yk.camera.puff.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object LJScreenShotUtilSup {
    /**
     * Opens the document camera for one shot (isagin 1, limit 1) in the caller's contentType; the
     * shot comes back to [activity] as result 601 of request 600. Without the camera permission it
     * asks for it first, with request code [code].
     */
    @JvmStatic
    fun initCamera(activity: Activity, code: Int, contentType: Int) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), code)
            return
        }
        activity.startActivityForResult(
            Intent(activity, PFCameraNewActivity::class.java)
                .putExtra("contentType", contentType)
                .putExtra("isagin", 1)
                .putExtra("isSelectorqNumber", 1), 600
        )
    }
}
