/*
 * Reads and writes single values in the share_data preferences file, with getParam choosing the
 * typed getter from the runtime type of its default.
 */
package com.yk.camera.puff.util

import android.content.Context
import com.yk.camera.puff.app.PFMyApplication

/** Typed values in the app's shared preferences: the default's type picks the stored type. */
class SharedPreUtils private constructor() {

    private val prefs = PFMyApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun getInstance(): SharedPreUtils = SharedPreUtils()
    }

    /**
     * The default must have the type the key was stored with, since a typed getter on a key of
     * another type throws ClassCastException; any default that is not Int, Long, Boolean or Float,
     * a Double included, reads a String with the default's toString() as fallback.
     */
    fun getParam(key: String, defaultValue: Any): Any? = when (defaultValue) {
        is Int -> prefs.getInt(key, defaultValue)
        is Long -> prefs.getLong(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        else -> prefs.getString(key, defaultValue.toString())
    }

    fun setParam(key: String, value: Any) {
        prefs.putValue(key, value)
    }
}
