/*
 * When run, shows a long toast on the fragment's activity if isInternetAvailable returns false,
 * then hides the ll_download layout. With a connection, only the layout is hidden.
 */
package com.yk.camera.puff.ui.ring

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.yk.camera.puff.R
import com.yk.camera.puff.util.isInternetAvailable

class PFRingDownloadErrorRunnable(val ringFragment: PFRingFragment): Runnable{
    override fun run() {
        val isAvailable = isInternetAvailable()
        if (!isAvailable) {
            Toast.makeText(ringFragment.activity!!,"网络连接异常！",Toast.LENGTH_LONG).show()
        }
        (ringFragment.view?.findViewById<LinearLayout>(R.id.ll_download) as LinearLayout).visibility = View.GONE
    }
}
