// Stand-in for com.app.base.util.ext.debounceClicks (an in-house extension library): a click
// listener that ignores a second click within 500 ms.
package com.app.base.util.ext

import android.os.SystemClock
import android.view.View

fun <T : View> T.debounceClicks(block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 500) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
