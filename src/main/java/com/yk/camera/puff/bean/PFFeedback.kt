package com.yk.camera.puff.bean

/** A feedback message sent to the app backend. */
data class PFFeedback(val content: String?, val contact: String? = null)
