package com.yk.camera.puff.bean

import java.io.Serializable

/** One piece of recognised text. */
data class WordsResultBean(var words: String?) : Serializable
