/*
 * Applies mark dialog choices to the activity: removal clears curModePF and empties the mark
 * frame, and selection stores the new mode and redraws the mark.
 */
package com.yk.camera.puff.ui.camera

import android.widget.FrameLayout
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFMarkMode
import com.yk.camera.puff.dialogutils.PFMarkDialog

internal class PFHomeCameraSelectModeListener(private val activity: PFHomeCameraActivity) : PFMarkDialog.OnSelectModeListener {
    override fun onRemoveMode() {
        activity.curModePF = null
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()
    }

    override fun onselectMode(modePF: PFMarkMode) {
        // The mode is set only inside the loadGGVideo callback, not at once.
        activity.loadGGVideo{
            activity.curModePF = modePF
            activity.refreshMark()
        }
    }
}
