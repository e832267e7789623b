/*
 * Confirm handler for the camera screen's tip dialog, branching on type. Type 4 finishes the
 * activity, and every other type first calls aginOld. After that, the matching UI change is
 * applied if contentType is 0 or the type is 0. Otherwise only a toast is shown.
 */
package com.yk.camera.puff.ui.camera

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.android.material.tabs.TabLayout
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonTipDialog
import com.yk.camera.puff.util.ToastUtils

class PFCameraNewActivityTipConfirmListener(
    private val type: Int,
    private val activity: PFCameraNewActivity,
    private val tabPosition: Int
) : PFCommonTipDialog.OnClickListen {
    override fun onClickConfrim() {
        if (type == 4) {
            activity.finish()
        } else {
            activity.aginOld()
            // Type 0 makes this check pass on its own, so a tab switch is applied even while
            // contentType holds another function.
            if (activity.contentType == 0 || type == 0) {
                if (type == 0) {
                    //记录上一次选中的tab
                    activity.lastTabPosition = tabPosition
                    //记录当期的tab功能
                    activity.contentType = tabPosition
                    activity.showFunciton(tabPosition)
                } else if (type == 3) {
                    activity.findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                    activity.findViewById<LinearLayout>(R.id.ly_camera).visibility =
                        View.GONE
                    activity.findViewById<TabLayout>(R.id.tab_function).visibility =
                        View.VISIBLE
                } else if (type == 7) {
                    activity.findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                }
            } else {
                // Type 1 toasts that single shooting is enabled; every other type that reaches
                // this point, including 3 and 7, toasts that multi shooting is enabled.
                ToastUtils.showShort(
                    if (type == 1) {
                        "启用单张拍摄"
                    } else {
                        "启用多张拍摄"
                    }
                )
            }
        }
    }
}
