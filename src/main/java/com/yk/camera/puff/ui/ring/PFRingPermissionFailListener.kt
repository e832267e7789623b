/*
 * Implements PFSetTingShowDialog.Linstener with an onClick that does nothing when invoked.
 */
package com.yk.camera.puff.ui.ring

import com.yk.camera.puff.dialogutils.PFSetTingShowDialog

class PFRingPermissionFailListener : PFSetTingShowDialog.Linstener{
    override fun onClick() {
    }
}
