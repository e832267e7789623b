/*
 * Saves the view that matches the activity's photographType as an image at savedUri, and is used
 * as a no-argument callback. Type 0 takes the captured image view from the activity itself, while
 * types 1 to 6 each take a different LinearLayout from cameraView.
 */
package com.yk.camera.puff.ui.camera

import android.view.View
import android.widget.LinearLayout
import com.yk.camera.puff.R

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain callback is expected.
 */
internal class PFHomeCameraSaveByType(private val activity: PFHomeCameraActivity) : () -> Unit {
    override fun invoke() {
        // Each photograph type saves a different layout as the image
        when (activity.photographType) {
            // Type 0 looks the view up in the activity layout rather than in cameraView.
            0 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.findViewById<View>(R.id.home_camera_capture_imageView)
                )
            }

            // Types 1 to 6 search cameraView and cast the match to LinearLayout.
            1 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.mStripLayout) as LinearLayout
                )
            }

            2 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.m6Layout) as LinearLayout
                )
            }

            3 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.m4Layout) as LinearLayout
                )
            }

            4 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.m2Layout) as LinearLayout
                )
            }

            5 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.m3Layout) as LinearLayout
                )
            }

            6 -> {
                activity.saveImage(
                    activity.savedUri,
                    activity.cameraView?.findViewById<View>(R.id.m7Layout) as LinearLayout
                )
            }

        }
    }
}
