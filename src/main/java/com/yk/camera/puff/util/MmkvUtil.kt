package com.yk.camera.puff.util

import android.content.Context
import android.content.SharedPreferences
import com.yk.camera.puff.app.PFMyApplication

/** Key-value settings of the app, kept in one preferences file. */
object MmkvUtil {

    private val prefs: SharedPreferences
        get() = PFMyApplication.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    fun set(key: String, value: Any?) {
        prefs.putValue(key, value)
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun getInt(key: String): Int = prefs.getInt(key, 0)

    @JvmStatic
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)
}

/** Stores value under key in the type it has (a text for other types); null removes the key. */
internal fun SharedPreferences.putValue(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}
