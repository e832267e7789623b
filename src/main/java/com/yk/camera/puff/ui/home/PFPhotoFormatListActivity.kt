package com.yk.camera.puff.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseActivity

/** Format conversion screen opened from the home tab: its title and a back button. */
class PFPhotoFormatListActivity : PFBaseActivity() {

    override fun setLayoutId(): Int = R.layout.pf_activity_home_page

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.home_format)
    }

    override fun initD() {
    }
}
