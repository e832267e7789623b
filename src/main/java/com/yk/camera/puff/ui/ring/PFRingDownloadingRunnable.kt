package com.yk.camera.puff.ui.ring

import android.widget.TextView
import com.yk.camera.puff.R
import u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u7ac8u7229_2

class PFRingDownloadingRunnable(val ringFragment: PFRingFragment,
                                val downloadTask: u7ac8u7229_2?): Runnable{
    override fun run() {
        (ringFragment.view?.findViewById<TextView>(R.id.tv_load_percent) as TextView).text = "${downloadTask?.竈爩()?.toInt()}%"
    }
}
