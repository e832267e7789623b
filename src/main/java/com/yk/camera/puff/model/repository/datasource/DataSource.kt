/*
 * Turns remote feedback, update-status and redWine requests into PFCommonResultData results,
 * building a new PFRetrofitClient(2).service on each call. getUpdateStatu and feedback wrap
 * private helpers in safeApiCall. The helpers treat code 200 as Success carrying result.data, and
 * any other code as Error with an IOException that includes the server message.
 */
package com.yk.camera.puff.model.repository.datasource

import com.yk.camera.puff.api.PFRetrofitClient
import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.bean.PFUpdateBean
import com.yk.camera.puff.bean.PFUpdateRequest
import com.yk.camera.puff.bean.RedWineResponse
import com.yk.camera.puff.util.safeApiCall
import java.io.IOException
import java.util.HashMap

class DataSource {
    private suspend fun requestFeedback(feedback: PFFeedback): PFCommonResultData<String> {
        val apiService = PFRetrofitClient(2).service
        val result = apiService.getFeedResult(feedback)
        // Only an exact 200 counts as success; every other code becomes an Error.
        if (result.code == 200) {
            return PFCommonResultData.Success(result.data)
        }
        return PFCommonResultData.Error(IOException("Failed to get feedback" + result.message))
    }


    private suspend fun updateStatu(updateRequest: PFUpdateRequest): PFCommonResultData<PFUpdateBean> {
        val apiService = PFRetrofitClient(2).service
        val result = apiService.getUpdate(updateRequest)
        if (result.code == 200) {
            return PFCommonResultData.Success(result.data)
        }
        return PFCommonResultData.Error(IOException("Failed to ad" + result.message))
    }


    /**
     * Same pattern as feedback: safeApiCall wraps the private helper.
     */
    suspend fun getUpdateStatu(updateRequest: PFUpdateRequest) = safeApiCall { updateStatu(updateRequest) }


    suspend fun feedback(feedback: PFFeedback) = safeApiCall { requestFeedback(feedback) }

    suspend fun redWine(
        packageName: String,
        params: HashMap<String, String>,
    ): PFCommonResultData<RedWineResponse> {
        val apiService = PFRetrofitClient(2).service
        // No code check and no safeApiCall here, so any exception thrown by the call reaches the
        // caller directly.
        val call = apiService.redWine(packageName, params)
        return PFCommonResultData.Success(call)
    }

}
