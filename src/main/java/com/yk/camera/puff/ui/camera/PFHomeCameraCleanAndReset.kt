/*
 * Clears cached images, shows a toast, then waits briefly before resetting the continuous-mode
 * view.
 */
package com.yk.camera.puff.ui.camera

import com.yk.camera.puff.util.ToastUtils
import kotlinx.coroutines.delay

internal suspend fun PFHomeCameraActivity.cleanAndResetAfterSave() {
    cleanImageCache()
    ToastUtils.showShort("已保存到相册")
    delay(500)
    initContinuousModelView()
}
