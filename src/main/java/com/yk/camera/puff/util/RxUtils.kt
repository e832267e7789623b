/*
 * Turns a view's click into a callback that runs at most once per 500 ms of uptime, measured from
 * the last click that ran it.
 */
package com.yk.camera.puff.util

import android.os.SystemClock
import android.view.View

object RxUtils {

    private const val INTERVAL = 500L

    /** Runs the event on a click, ignoring a second click that comes within INTERVAL ms. */
    @JvmStatic
    fun doubleClick(view: View?, event: OnEvent) {
        var last = 0L
        view?.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            // Clicks at uptime 1000, 1300 and 1500 ms: the second is dropped (300 < 500) and
            // leaves last at 1000, so the third (500 apart) runs; last lives in each call's
            // closure, so every view has its own gate.
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                event.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
