/*
 * Shows the about screen. It has a back button that closes the activity, a fixed title, and the
 * app's version name with V in front of it.
 */
package com.yk.camera.puff.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseActivity
import com.yk.camera.puff.util.AppUtils
import com.yk.camera.puff.util.StatusBarUtil

class PFAboutUsBaseActivity : PFBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.pf_activity_about_us_base
    }

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initD() {
        // Pads the rl_top bar through StatusBarUtil before the dark status bar mode is applied.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // For example, a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }
}
