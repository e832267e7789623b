/*
 * Shows a tip dialog with one confirm button and no enter or exit animations. The base dialog gets
 * its layout, animations and a width scale of 0.8 from the overrides here. Tapping the button
 * notifies an optional listener and then dismisses the dialog.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.widget.TextView
import com.yk.camera.puff.R

class PFIKnowTipDialog(context: Context) : PFBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_i_know_mark
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        // The listener is called before dismiss, so it runs while the dialog is still open. With
        // no listener set, the tap just closes it.
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfrim()
    }

}
