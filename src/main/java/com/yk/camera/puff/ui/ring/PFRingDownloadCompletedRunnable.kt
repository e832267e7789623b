/*
 * When run, hides the fragment's ll_download layout and then calls toRing on the fragment, in that
 * order.
 */
package com.yk.camera.puff.ui.ring

import android.view.View
import android.widget.LinearLayout
import com.yk.camera.puff.R

class PFRingDownloadCompletedRunnable(val ringFragment: PFRingFragment): Runnable{
    override fun run() {
        (ringFragment.view?.findViewById<LinearLayout>(R.id.ll_download) as LinearLayout).visibility = View.GONE
        ringFragment.toRing()
    }
}
