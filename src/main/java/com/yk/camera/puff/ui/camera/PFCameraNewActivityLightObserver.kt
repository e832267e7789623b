package com.yk.camera.puff.ui.camera

import android.widget.ImageView
import com.yk.camera.puff.R
import u9b1au98b1.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e
import u9b1au98b1.u9f47u7c72u9c45u8836u7c72u7ac8u9b1au98b1u7675.u9dd9u9f98_2

class PFCameraNewActivityLightObserver(initialValue: Any?, private val activity: PFCameraNewActivity) : u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e(initialValue) {
    /**
     * Runs after each change of the observed value; oldValue is not used.
     */
    override fun afterChange(property: u9dd9u9f98_2<*>, oldValue: Any?, newValue: Any?) {
        // The value must be an Int, or the cast throws ClassCastException.
        var newValue1 = newValue as Int
        val ivCametaLight = activity.findViewById<ImageView>(R.id.iv_cameta_light)
        // Flash icon: on when the value is 1, off otherwise
        ivCametaLight.setImageResource(
            if (newValue1 == 1) 2131492918 else 2131492919
        )
    }
}
