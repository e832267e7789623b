/*
 * Observable Int delegate that refreshes the iv_cameta_light icon of PFCameraNewActivity after
 * each assignment. It does this even when the new value equals the old one, because afterChange
 * runs without comparing the two values.
 */
package com.yk.camera.puff.ui.camera

import android.widget.ImageView
import com.yk.camera.puff.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PFCameraNewActivityLightObserver(initialValue: Int, private val activity: PFCameraNewActivity) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val ivCametaLight = activity.findViewById<ImageView>(R.id.iv_cameta_light)
        // Flash icon: on when the value is 1, off otherwise
        ivCametaLight.setImageResource(
            if (newValue == 1) 2131492918 else 2131492919
        )
    }
}
