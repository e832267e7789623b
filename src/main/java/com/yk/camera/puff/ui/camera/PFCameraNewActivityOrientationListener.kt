/*
 * Turns device tilt readings into a Surface rotation for the activity's imageCapture. Nothing is
 * set while imageCapture is null or the angle is unknown.
 */
package com.yk.camera.puff.ui.camera

import android.view.OrientationEventListener
import android.view.Surface

class PFCameraNewActivityOrientationListener(private val activity: PFCameraNewActivity) :
    OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // Map the device angle to the capture target rotation
        var rotation: Int
        // Each 90° band is centred on a right angle and maps in reverse: 100° gives ROTATION_270,
        // 200° gives ROTATION_180, 300° gives ROTATION_90, and 0–44 or 315–359 give ROTATION_0.
        if (45 <= orientation && orientation < 135) {
            rotation = Surface.ROTATION_270
        } else if (135 <= orientation && orientation < 225) {
            rotation = Surface.ROTATION_180
        } else if (225 <= orientation && orientation < 315) {
            rotation = Surface.ROTATION_90
        } else {
            rotation = Surface.ROTATION_0
        }
        activity.imageCapture?.targetRotation = rotation
    }
}
