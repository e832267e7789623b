// Stand-in for the obfuscated image helper that PFUseSpecialEffectDialog calls: sets a drawable
// resource on an ImageView.
@file:JvmName("ImageSetStandIn")

package u8c9cu9b1au9dd9.u8836u9c45u9f15.u8836u9c45u9f15

import android.widget.ImageView

fun 鬚鬚鷙貜籲(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}
