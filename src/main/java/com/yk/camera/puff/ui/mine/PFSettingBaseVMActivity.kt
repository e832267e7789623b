package com.yk.camera.puff.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseActivity

/** Settings, opened from the home tab: its one row opens PFAboutUsBaseActivity. */
class PFSettingBaseVMActivity : PFBaseActivity() {

    override fun setLayoutId(): Int = R.layout.pf_activity_home_page

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.home_setting)
        findViewById<TextView>(R.id.tv_row).run {
            setText(R.string.home_about_us)
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(this@PFSettingBaseVMActivity, PFAboutUsBaseActivity::class.java))
            }
        }
    }

    override fun initD() {
    }
}
