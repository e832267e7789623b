/*
 * Makes the fragment's ll_download layout visible; the cancel, pause, error and completed
 * runnables hide it again.
 */
package com.yk.camera.puff.ui.ring

import android.view.View
import android.widget.LinearLayout
import com.yk.camera.puff.R

class PFRingDownloadStartRunnable(val ringFragment: PFRingFragment): Runnable{
    override fun run() {
        (ringFragment.view?.findViewById<LinearLayout>(R.id.ll_download) as LinearLayout).visibility = View.VISIBLE
    }
}
