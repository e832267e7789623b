package com.yk.camera.puff.dialogutils

import android.app.Activity
import android.widget.TextView
import com.yk.camera.puff.R

/**
 * Tells why a permission is needed (type 1: the camera, else storage); confirm reports sure(),
 * both buttons close it.
 */
class PFPermissionsTipDialog2(activity: Activity, private val type: Int) : PFBaseDialog(activity) {

    private var listener: OnSelectQuitListener? = null

    override fun getContentViewId(): Int = R.layout.pf_dialog_permissions_tip2

    override fun init() {
        findViewById<TextView>(R.id.tv_permission_content).setText(
            if (type == 1) R.string.home_permission_camera else R.string.home_permission_storage
        )
        findViewById<TextView>(R.id.tv_permission_sure).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_permission_cancel).setOnClickListener { dismiss() }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
