package com.yk.camera.puff.util

import android.util.Log

object LogUtils {

    private const val TAG = "PFCamera"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }
}
