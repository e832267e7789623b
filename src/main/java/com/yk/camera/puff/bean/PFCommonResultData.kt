package com.yk.camera.puff.bean

/** Outcome of a request: Success with the answer's data, or Error with what went wrong. */
sealed class PFCommonResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : PFCommonResultData<T>()
    data class Error(val exception: Exception) : PFCommonResultData<Nothing>()
}
