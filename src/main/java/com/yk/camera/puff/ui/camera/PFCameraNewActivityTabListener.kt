/*
 * Sends each tab selection to showCommonTipDialog as type 0 with the tab position, so the switch
 * waits on a dialog. Unselecting or reselecting a tab does nothing.
 */
package com.yk.camera.puff.ui.camera

import com.google.android.material.tabs.TabLayout

class PFCameraNewActivityTabListener(private val activity: PFCameraNewActivity) : TabLayout.OnTabSelectedListener {
    // 点击tab切换不同的功能
    override fun onTabSelected(tab: TabLayout.Tab?) {
        //用弹框告诉用户
        activity.showCommonTipDialog(0, tab!!.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
