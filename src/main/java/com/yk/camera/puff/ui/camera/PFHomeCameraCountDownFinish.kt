/*
 * Takes photographTimes pictures one second apart, making the preview visible and passing each
 * step index to takePictureAndSaveImage.
 */
package com.yk.camera.puff.ui.camera

import android.view.View
import androidx.camera.view.PreviewView
import com.yk.camera.puff.R
import kotlinx.coroutines.delay

internal suspend fun PFHomeCameraActivity.countDownFinish() {
    for (step in 0 until photographTimes) {
        // The wait comes before every shot, including the first.
        delay(1000)
        findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE// 拍照
        takePictureAndSaveImage(step)
    }
}
