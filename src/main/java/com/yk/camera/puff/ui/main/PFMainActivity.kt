package com.yk.camera.puff.ui.main

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseActivity
import com.yk.camera.puff.ui.home.PFConstellationFragment
import com.yk.camera.puff.ui.home.PFHomeFragment
import com.yk.camera.puff.ui.home.PFUtilsFragment
import com.yk.camera.puff.ui.ring.PFRingFragment

/**
 * The launcher: four tabs, each fragment added when first chosen and then switched by show/hide,
 * so each one's first-visible setup runs when it is first shown.
 */
class PFMainActivity : PFBaseActivity() {

    private val fragments: List<Fragment> by lazy {
        listOf(PFHomeFragment(), PFUtilsFragment(), PFConstellationFragment(), PFRingFragment())
    }
    private val tabIds = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_utils, R.id.tv_tab_star, R.id.tv_tab_ring)

    override fun setLayoutId(): Int = R.layout.pf_activity_main

    override fun initV(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { showTab(index) }
        }
    }

    override fun initD() {
        showTab(0)
    }

    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (!fragment.isAdded) transaction.add(R.id.fl_main_container, fragment, "tab$i")
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        tabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(this, if (i == index) R.color.colorAccent else R.color.tab_unselected_text)
            )
        }
    }
}
