/*
 * Pairs a language's display name (content) with its code (lable).
 */
package com.yk.camera.puff.ui.translate

data class TranslationBean(var content: String, var lable: String)
