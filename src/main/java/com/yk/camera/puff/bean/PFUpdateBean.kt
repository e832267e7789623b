package com.yk.camera.puff.bean

/** Update check answer: the latest version and whether it is newer than the one sent. */
data class PFUpdateBean(
    val versionName: String?,
    val update: Boolean,
    val downloadUrl: String? = null,
    val content: String? = null
)
