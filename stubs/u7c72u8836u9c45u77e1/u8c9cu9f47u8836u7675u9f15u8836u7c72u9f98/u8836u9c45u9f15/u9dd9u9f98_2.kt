// Stand-in for an obfuscated status-bar helper library that can't be had: a config built for an
// activity that sets the window's status-bar colour and icon shade when applied. Names are kept
// as the callers write them.
package u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

class u9dd9u9f98_2 private constructor(private val activity: Activity) {

    private var darkFont = false
    private var colorRes = 0

    companion object {
        @JvmStatic
        fun 貜鱅竈矡鷙(activity: Activity) = u9dd9u9f98_2(activity)
    }

    /** Dark status-bar icons when true. */
    fun 爩鷙(dark: Boolean): u9dd9u9f98_2 {
        darkFont = dark
        return this
    }

    /** The status bar's colour, a colour resource. */
    fun 鱅簾颱齇爩齇鷙竈(color: Int): u9dd9u9f98_2 {
        colorRes = color
        return this
    }

    /** The status bar's colour, a colour resource. */
    fun 龘鼕糴(color: Int): u9dd9u9f98_2 = 鱅簾颱齇爩齇鷙竈(color)

    /** Applies the config to the activity's window. */
    fun 糴籲貜鱅鱅竈蠶() {
        val window = activity.window
        if (colorRes != 0) window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val decor = window.decorView
        decor.systemUiVisibility = if (darkFont) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
