/*
 * Inserts a cache item through the model's camera repository, then sets one of the model's value
 * holders.
 */
package com.yk.camera.puff.vm

import app.data.repository.cache.CacheItem

suspend fun insertFile(
    keyEvent: String,
    model: PFCameraViewModel,
    photoDaoBean: CacheItem
) {
    // These three keys put the insert result in fileSize; any other key is itself stored in
    // filePath.
    if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
        model .fileSize .value = model .getCameraRepository().insertItem(photoDaoBean)
    } else {
        model .getCameraRepository().insertItem(photoDaoBean)
        model .filePath .value = keyEvent
    }
}
