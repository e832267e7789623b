/*
 * Handles the confirm choice of the permission tip dialog by passing the activity to
 * PermissionUtil.GoToSetting.
 */
package com.yk.camera.puff.ui.camera

import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog2
import com.yk.camera.puff.util.PermissionUtil

internal class PFHomeCameraQuitListener(private val activity: PFHomeCameraActivity) : PFPermissionsTipDialog2.OnSelectQuitListener {
    override fun sure() {
        PermissionUtil.GoToSetting(activity)
    }
}
