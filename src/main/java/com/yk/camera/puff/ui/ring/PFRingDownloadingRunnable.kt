/*
 * Writes downloadTask's progress, converted with toInt, into tv_load_percent followed by a percent
 * sign; a null task or progress shows "null%".
 */
package com.yk.camera.puff.ui.ring

import android.widget.TextView
import com.yk.camera.puff.R
import com.app.base.util.download.DownloadTask

class PFRingDownloadingRunnable(val ringFragment: PFRingFragment,
                                val downloadTask: DownloadTask?): Runnable{
    override fun run() {
        (ringFragment.view?.findViewById<TextView>(R.id.tv_load_percent) as TextView).text = "${downloadTask?.progress?.toInt()}%"
    }
}
