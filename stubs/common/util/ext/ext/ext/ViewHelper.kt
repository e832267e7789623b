// Stand-in for the in-house view helper common.util.ext.ext.ext.ViewHelper: `process(view)` makes
// the view measure and draw again after its neighbours changed visibility.
package common.util.ext.ext.ext

import android.view.View

object ViewHelper {
    @JvmStatic
    fun process(view: View) {
        view.requestLayout()
        view.invalidate()
    }
}
