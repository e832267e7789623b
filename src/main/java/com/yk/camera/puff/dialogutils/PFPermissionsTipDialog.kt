package com.yk.camera.puff.dialogutils

import android.content.Context
import android.widget.TextView
import com.yk.camera.puff.R

/** Tells that a permission is missing: "去设置" runs the listener (the callers open the app's settings), "取消" closes. */
class PFPermissionsTipDialog(context: Context) : PFBaseDialog(context) {

    private var onSelectQuitListener: OnSelectQuitListener? = null

    override fun getContentViewId(): Int {
        return R.layout.pf_dialog_permissions_tip
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_permissions_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_permissions_sure)?.setOnClickListener { onSelectQuitListener?.sure() }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        onSelectQuitListener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
