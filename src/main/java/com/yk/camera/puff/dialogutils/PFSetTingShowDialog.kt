package com.yk.camera.puff.dialogutils

import android.app.Activity
import android.widget.TextView
import com.yk.camera.puff.R

/** Result of setting a ringtone: mode 0 says it is set, mode 1 that the settings grant was refused. */
class PFSetTingShowDialog(activity: Activity, val mode: Int = 0) : PFBaseDialog(activity) {

    private var sureListener: Linstener? = null

    fun setSureListener(listener: Linstener) {
        sureListener = listener
    }

    override fun getContentViewId(): Int = R.layout.pf_dialog_set_ting_show

    override fun init() {
        findViewById<TextView>(R.id.tv_set_ting_message)!!.setText(
            if (mode == 1) R.string.ring_set_fail else R.string.ring_set_success
        )
        findViewById<TextView>(R.id.tv_set_ting_sure)!!.setOnClickListener {
            sureListener?.onClick()
            dismiss()
        }
    }

    interface Linstener {
        fun onClick()
    }
}
