package com.yk.camera.puff.ui.zsscan

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.yk.camera.puff.api.PFRetrofitClient
import java.io.File
import java.util.concurrent.Executors

/** Client of the text-recognition service. */
object CSRecognizeService {
    /** The one background thread all calls share: requests go one at a time, in the order they are made. */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * General text recognition of the image at filePath. listener gets the service's JSON
     * ({"words_result":[{"words":…}, …]}), or {"error_msg":…} when the request fails; it is called
     * on the shared background thread, after the answers of all earlier calls.
     */
    fun recGeneralBasic(context: Context, filePath: String, listener: (String) -> Unit) {
        worker.execute {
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
