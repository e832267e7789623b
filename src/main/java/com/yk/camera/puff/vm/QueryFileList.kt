/*
 * Loads all items from the camera repository into the model's photoList.
 */
package com.yk.camera.puff.vm

suspend fun queryFileList(
    model: PFCameraViewModel
) {
    model .photoList .value = model .getCameraRepository().getAllItems()
}
