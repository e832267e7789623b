/*
 * Carries the content list plus from, to, sumSrc, sumDst and pasteImg strings.
 */
package com.yk.camera.puff.ui.translate

data class TranslationResponse(
        val content: List<Content>,
        val from: String,
        val pasteImg: String,
        val sumDst: String,
        val sumSrc: String,
        val to: String
)
