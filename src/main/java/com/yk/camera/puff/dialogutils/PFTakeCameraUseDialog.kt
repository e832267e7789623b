/*
 * A notice dialog drawn at a width scale of 0.8 with no enter or exit animation. The confirm
 * button and the close icon both just dismiss it.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import com.yk.camera.puff.R

/**
 * 拍照Dialog
 *
 */
class PFTakeCameraUseDialog(context: Context) : PFBaseDialog(context) {

    private val contentViewId = 2131427461
    var tcontext: Context? = context

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        findViewById<Button>(R.id.bt_konw).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
           dismiss()
        }

    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Null is returned for both the exit and enter animation, so neither animation is supplied to
     * PFBaseDialog.
     */
    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }




}
