package com.yk.camera.puff.bean

/** A watermark style of the home camera. */
data class PFMarkMode(var id: Int, var isSelect: Boolean, var name: String)
