package com.yk.camera.puff.vm

import app.data.repository.cache.CacheItem

/**
 * filePath changes only after updateItem returns; a thrown error leaves it unchanged.
 */
suspend fun PFCameraViewModel.updateFile(photoDaoBean: CacheItem?, keyEvent: String) {
    getCameraRepository().updateItem(photoDaoBean!!)
    filePath.value = keyEvent
}
