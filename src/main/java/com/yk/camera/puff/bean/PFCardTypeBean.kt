package com.yk.camera.puff.bean

/** A document kind offered by the document camera (e.g. 身份证). */
data class PFCardTypeBean(var type: String?, var isSelect: Boolean = false)
