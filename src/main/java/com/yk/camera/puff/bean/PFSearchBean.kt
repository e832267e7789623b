package com.yk.camera.puff.bean

/** Hot search words of the ringtone catalogue. */
class PFSearchBean(var data: List<String>? = null)
