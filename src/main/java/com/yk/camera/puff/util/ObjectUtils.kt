package com.yk.camera.puff.util

object ObjectUtils {

    /** Null, an empty text, collection, map or array is empty. */
    @JvmStatic
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        else -> false
    }
}
