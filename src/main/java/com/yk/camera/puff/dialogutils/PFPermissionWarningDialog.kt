package com.yk.camera.puff.dialogutils

import android.app.Activity
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.util.PermissionUtil

/** Tells that storage access was refused; "去设置" opens the app's settings screen. */
class PFPermissionWarningDialog(val activity: Activity) : PFBaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.pf_dialog_permission_warning

    override fun init() {
        findViewById<TextView>(R.id.tv_warning_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_warning_setting)!!.setOnClickListener {
            PermissionUtil.GoToSetting(activity)
            dismiss()
        }
    }
}
