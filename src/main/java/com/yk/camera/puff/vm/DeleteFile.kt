/*
 * Deletes the given cache item through the repository, then publishes keyEvent to filePath.
 */
package com.yk.camera.puff.vm

import app.data.repository.cache.CacheItem

suspend fun PFCameraViewModel.deleteFile(photoDaoBean: CacheItem?, keyEvent: String) {
    // A null photoDaoBean throws here, before anything is deleted or published.
    getCameraRepository().deleteItem(photoDaoBean!!)
    filePath.value = keyEvent
}
