package com.yk.camera.puff.ui.zsscan

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.yk.camera.puff.api.PFRetrofitClient
import java.io.File
import kotlin.concurrent.thread

/** Client of the text-recognition service. */
object CSRecognizeService {
    /**
     * General text recognition of the image at filePath. listener gets the service's JSON
     * ({"words_result":[{"words":…}, …]}), or {"error_msg":…} when the request fails; it is called
     * on a background thread.
     */
    fun recGeneralBasic(context: Context, filePath: String, listener: (String) -> Unit) {
        thread {
            val json = try {
                val image = Base64.encodeToString(File(filePath).readBytes(), Base64.NO_WRAP)
                val response = PFRetrofitClient(3).service
                    .ocrGeneralBasic(CSOcrUtilSup.token ?: "", hashMapOf("image" to image)).execute()
                response.body()?.string() ?: Gson().toJson(mapOf("error_msg" to "HTTP ${response.code()}"))
            } catch (e: Exception) {
                Gson().toJson(mapOf("error_msg" to e.toString()))
            }
            listener(json)
        }
    }
}
