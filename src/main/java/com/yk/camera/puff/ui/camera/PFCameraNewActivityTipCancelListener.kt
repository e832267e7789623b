/*
 * Cancel handler for the tip dialog. Only for type 0, the type the tab listener passes, it
 * reselects the tab at lastTabPosition so the tab bar goes back to the function still in use.
 */
package com.yk.camera.puff.ui.camera

import com.google.android.material.tabs.TabLayout
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonTipDialog

class PFCameraNewActivityTipCancelListener(
    private val type: Int,
    private val activity: PFCameraNewActivity
) : PFCommonTipDialog.OnCancleClickListen {
    override fun onClickCancle() {
        if (type == 0) {
            //取消当前选中，回到上一次选中项
            val tab = activity.findViewById<TabLayout>(R.id.tab_function)
                .getTabAt(activity.lastTabPosition)
            // getTabAt returns null for a position outside the tab range, and in that case the
            // selection is left unchanged.
            if (tab != null) {
                tab.select()
            }
        }
    }
}
