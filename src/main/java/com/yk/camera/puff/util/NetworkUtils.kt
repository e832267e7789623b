/*
 * Offers two helpers for network calls: a check that the active network runs over a known
 * transport, and a wrapper that turns any exception from a suspend request into an error result.
 */
package com.yk.camera.puff.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yk.camera.puff.app.PFMyApplication
import com.yk.camera.puff.bean.PFCommonResultData
import java.io.IOException

/**
 * 判断网络是否有效
 */
fun isInternetAvailable(): Boolean {
    val connectivityManager =
        PFMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectivityManager == null) return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } else {
        if (connectivityManager == null) return false
        val networkInfo = connectivityManager.activeNetworkInfo
        networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

// 对接口请求进行异常捕获
suspend fun <T : Any> safeApiCall(call: suspend () -> PFCommonResultData<T>): PFCommonResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        PFCommonResultData.Error(IOException("Failed to ad" + e))
    }
}
