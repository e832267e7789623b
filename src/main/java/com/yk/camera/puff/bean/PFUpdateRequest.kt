package com.yk.camera.puff.bean

/** Update check: the installed version name. */
data class PFUpdateRequest(val versionName: String?, val packageName: String? = null)
