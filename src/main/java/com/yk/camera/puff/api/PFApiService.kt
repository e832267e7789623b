package com.yk.camera.puff.api

import com.yk.camera.puff.bean.AstroFortuneBean
import com.yk.camera.puff.bean.PFBaseResponse
import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.bean.PFSearchBean
import com.yk.camera.puff.bean.PFUpdateBean
import com.yk.camera.puff.bean.PFUpdateRequest
import com.yk.camera.puff.bean.RedWineResponse
import com.yk.camera.puff.model.PFColumnListBean
import com.yk.camera.puff.model.PFColumnSutBean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Every request the app makes; paths carry the service's prefix (app/, ocr/, astro/, ring/). */
interface PFApiService {
    @POST("app/feedback")
    suspend fun getFeedResult(@Body feedback: PFFeedback): PFBaseResponse<String>

    @POST("app/update")
    suspend fun getUpdate(@Body request: PFUpdateRequest): PFBaseResponse<PFUpdateBean>

    /** Wine-label recognition; params carries the base64 "image". */
    @FormUrlEncoded
    @POST("app/redwine")
    suspend fun redWine(@Query("access_token") accessToken: String, @FieldMap params: HashMap<String, String>): RedWineResponse

    @GET("astro/fortune")
    suspend fun getAstroFortune(@QueryMap params: HashMap<String, Any>): AstroFortuneBean

    @GET("ring/columns")
    suspend fun getColumnSub(@QueryMap params: HashMap<String, Any?>): PFColumnSutBean

    @GET("ring/list")
    suspend fun getColumnList(@QueryMap params: HashMap<String, Any?>): PFColumnListBean

    @GET("ring/search")
    suspend fun getSearchLbList(@QueryMap params: HashMap<String, Any?>): PFColumnListBean

    @GET("ring/hot")
    suspend fun getRmSearchList(@QueryMap params: HashMap<String, Any?>): PFSearchBean

    /** Text-recognition service: an access token (answer {"access_token": …}). */
    @FormUrlEncoded
    @POST("ocr/token")
    fun ocrToken(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /** Text-recognition service: general recognition of a base64 "image". */
    @FormUrlEncoded
    @POST("ocr/general_basic")
    fun ocrGeneralBasic(@Query("access_token") accessToken: String, @FieldMap params: HashMap<String, String>): Call<ResponseBody>
}
