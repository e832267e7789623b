/*
 * Passes the access token and body map to the repository's fetchRedWine and returns its
 * PFCommonResultData unchanged.
 */
package com.yk.camera.puff.vm

import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.RedWineResponse
import java.util.HashMap

suspend fun requestRedWine(
    model: PFCameraViewModel,
    accessToken: String,
    body: HashMap<String, String>
) : PFCommonResultData<RedWineResponse> {
    return model.getCameraRepository()
        .fetchRedWine(accessToken, body)
}
