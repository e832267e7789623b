package com.yk.camera.puff.ui.translate

/** One translated line of a picture translation: source text, translation and where it sits. */
data class Content(val src: String, val dst: String, val rect: String)
