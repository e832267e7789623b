package com.yk.camera.puff.ui.camera

import com.google.gson.Gson
import com.yk.camera.puff.bean.SupScanBean
import com.yk.camera.puff.bean.WordsResultBean

/**
 * What a text recognition reports (CSOcrUtilSup.initOcr): the service's JSON in its long or short
 * form, or an error.
 */
abstract class PFDefinedOcrOrderCallback {
    abstract fun onSuccessDisposeLong(callbackJson: String)
    abstract fun onSuccessDisposeShort(callbackJson: String)
    abstract fun onErrroDispose(callbackJson: String?)

    /**
     * The page's text from the service's JSON ({"words_result":[{"words":…},…]}): one entry with
     * the lines joined by line breaks, none when there are no words or the JSON can't be read.
     */
    fun handlerWords(json: String): List<WordsResultBean> {
        val lines = try {
            Gson().fromJson(json, SupScanBean::class.java)?.words_result?.mapNotNull { it.words }
        } catch (e: Exception) {
            null
        }
        return if (lines.isNullOrEmpty()) emptyList() else listOf(WordsResultBean(lines.joinToString("\n")))
    }
}
