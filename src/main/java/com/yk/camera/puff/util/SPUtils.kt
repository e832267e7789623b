/*
 * Reads and writes boolean flags in a private preferences file chosen by name; getInstance makes a
 * new wrapper on each call.
 */
package com.yk.camera.puff.util

import android.content.Context
import com.yk.camera.puff.app.PFMyApplication

/** One named preferences file. */
class SPUtils private constructor(name: String) {

    /**
     * Android keeps one preferences object per file name, so two wrappers on the same name see
     * each other's values.
     */
    private val prefs = PFMyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun put(key: String, value: Boolean) {
        // apply changes the in-memory values before it returns and writes the file in the
        // background, so a getBoolean right after put already sees the new value.
        prefs.edit().putBoolean(key, value).apply()
    }
}
