/*
 * Shows a tip dialog with a title, a message and cancel and confirm buttons, all set up from
 * constructor arguments when the base dialog calls init. Each button first notifies its optional
 * listener and then dismisses, so a listener must be set before the click to be notified.
 */
package com.yk.camera.puff.ui.translate

import android.content.Context
import android.view.View
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFBaseDialog

/*
自定义提示框
 */
class PFCommonTipDialog(context: Context, var mTitle: String, var mContent: String,var isShowCancle:Boolean = true,var mConfirm:String?=null) :
    PFBaseDialog(context) {
    /**
     * An empty title hides the title view rather than showing blank text, and a null mConfirm
     * keeps the layout's own confirm label.
     */
    override fun init() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }

        if (mTitle.isEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        findViewById<TextView>(R.id.tv_content).text = mContent

        // With cancel hidden, confirm is the only button left, so only the confirm listener can be
        // reached from the buttons.
        if (!isShowCancle){
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        }

        mConfirm?.let {
            findViewById<TextView>(R.id.tv_confirm).text = it
        }

    }

    var onClickCancleListen: OnCancleClickListen? = null
    var onClickListen: OnClickListen? = null

    fun setCancleListen(onClickListen: OnCancleClickListen) {
        onClickCancleListen = onClickListen
    }


    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }


    /**
     * This sets the text without changing visibility, so a dialog built with an empty title keeps
     * its title view hidden.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setType(tip: String) {
        findViewById<TextView>(R.id.tv_content).text = tip
    }



    interface OnCancleClickListen {
        fun onClickCancle()
    }

    interface OnClickListen {
        fun onClickConfrim()
    }

    override fun getContentViewId(): Int {
        return 2131427406
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }



}
