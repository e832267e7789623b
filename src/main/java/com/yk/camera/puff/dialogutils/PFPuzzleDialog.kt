/*
 * Shows a confirm dialog on PFBaseDialog's base, with no enter or exit animation and 0.9 of the
 * width scale. Its message depends on step, and each button notifies the registered listener
 * before dismissing.
 */
package com.yk.camera.puff.dialogutils

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView

import com.yk.camera.puff.R

import app.di.module.core.viewmodel.onClick

class PFPuzzleDialog(
    val activity: Activity,
    private var step: Int
): PFBaseDialog(activity) {


    override fun getContentViewId(): Int
        = R.layout.dialog_puzzle_back
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {
        // Only step 1 gets the unsaved-long-image message; every other step gets the save-locally
        // message.
        if (step == 1) {
            findViewById<TextView>(R.id.dialog_puzzle_content).text = "拼接的长图还未保存，是否看视频保存？"
        } else {
            findViewById<TextView>(R.id.dialog_puzzle_content).text ="是否观看视频保存至本地？"
        }

        // The listener is read at tap time; if none is set, either button only dismisses.
        findViewById<TextView>(R.id.dialog_puzzle_cancel).onClick {
            onClickListen?.onClickCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_puzzle_sure).onClick {
            onClickListen?.onClickAgree()
            dismiss()
        }
    }

    override fun setWidthScale(): Float {
        return 0.9f
    }

    var onClickListen: OnClickListener?=null

    fun setOnSureListener(onClickListen: OnClickListener){
        this.onClickListen =onClickListen
    }

    interface OnClickListener {
        fun onClickAgree()
        fun onClickCancel()
    }
}
