/*
 * Helps activities that draw under the status bar: one pads a title view by the bar's height, the
 * other toggles the light-status-bar flag on the window's decor view.
 */
package com.yk.camera.puff.util

import android.app.Activity
import android.view.View

object StatusBarUtil {

    /** Pads the view's top by the status bar's height, so a title bar drawn under it stays clear. */
    @JvmStatic
    fun setPaddingSmart(activity: Activity, view: View?) {
        view ?: return
        // The height is looked up by its platform dimen name; getIdentifier returns 0 when no such
        // resource exists, and then the padding is left as it was.
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        // The height is added to the current top padding rather than replacing it, so calling this
        // twice on one view pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status-bar icons on a light bar when dark is true, light icons otherwise. */
    @JvmStatic
    @JvmOverloads
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        // Only the light-status-bar bit changes: or sets it, and with its inverse clears it, so
        // all other flags on the decor view are kept.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
