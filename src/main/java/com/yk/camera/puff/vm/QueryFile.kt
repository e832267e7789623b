/*
 * Loads the cached item with the given id and publishes it to photoBean.
 */
package com.yk.camera.puff.vm

suspend fun PFCameraViewModel.queryFile(id: Int) {
    photoBean.value = getCameraRepository().getItem(id)
}
