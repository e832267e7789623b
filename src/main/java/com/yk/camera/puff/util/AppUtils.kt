package com.yk.camera.puff.util

import com.yk.camera.puff.app.PFMyApplication

object AppUtils {

    @JvmStatic
    fun getAppVersionName(): String {
        val context = PFMyApplication.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
