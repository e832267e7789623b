/*
 * Lists the star choices from YDStarTools in a three-column grid. Tapping an item stores its
 * 1-based position in MMKV under "star_position" and closes the screen, so the choice is read
 * elsewhere rather than returned as an activity result. The back icon closes the screen without
 * storing anything.
 */
package com.yk.camera.puff.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFStarSelectAdapter
import com.yk.camera.puff.ui.base.PFBaseActivity
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.YDStarTools

/**
 * 小星星选择
 */
class PFStarSelectActivity : PFBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.ydactivity_star_select
    }

    override fun initV(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val adapter = PFStarSelectAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            MmkvUtil.set("star_position", position + 1)
            adapter.notifyDataSetChanged()
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Three columns, scrolling vertically, not reversed.
            layoutManager = GridLayoutManager(this@PFStarSelectActivity, 3, RecyclerView.VERTICAL, false)
            setAdapter(adapter)
        }
        // The list is handed over only after the listener and layout manager are in place.
        adapter.setNewInstance(YDStarTools.getList())
    }

    override fun initD() {
    }
}
