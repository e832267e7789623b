package com.yk.camera.puff.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yk.camera.puff.api.PFRetrofitClient
import org.json.JSONObject
import kotlin.concurrent.thread

/** Opens the text-recognition service: asks it for an access token, which later requests carry. */
object CSOcrUtilSup {
    interface InitListener {
        fun onResult(b: Boolean?)
    }

    interface TokenListener {
        fun onResult(token: String?)
    }

    /** The token of the last successful initOcr, or null. */
    @Volatile
    var token: String? = null

    /** Fetches a token off the main thread, then tells listener (true on success) and tokenListener on the main thread. */
    fun initOcr(context: Context, listener: InitListener?, tokenListener: TokenListener? = null) {
        thread {
            val newToken = try {
                val answer = PFRetrofitClient(3).service
                    .ocrToken(hashMapOf("grant_type" to "client_credentials")).execute().body()?.string()
                JSONObject(answer ?: "{}").optString("access_token").ifEmpty { null }
            } catch (e: Exception) {
                null
            }
            if (newToken != null) token = newToken
            Handler(Looper.getMainLooper()).post {
                listener?.onResult(newToken != null)
                tokenListener?.onResult(newToken)
            }
        }
    }
}
