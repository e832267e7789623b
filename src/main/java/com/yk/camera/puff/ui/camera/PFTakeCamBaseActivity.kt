package com.yk.camera.puff.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseActivity

/** Effect screen opened from the home tab with extras type (the effect, 1 to 5) and isTake. */
class PFTakeCamBaseActivity : PFBaseActivity() {

    var type = 1
    var isTake = false

    override fun setLayoutId(): Int = R.layout.pf_activity_home_page

    override fun initV(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        isTake = intent.getBooleanExtra("isTake", false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val names = intArrayOf(
            R.string.home_effect_1, R.string.home_effect_2, R.string.home_effect_3,
            R.string.home_effect_4, R.string.home_effect_5
        )
        findViewById<TextView>(R.id.tv_title).setText(names[(type - 1).coerceIn(0, 4)])
    }

    override fun initD() {
    }
}
