package com.yk.camera.puff.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmStatic
    fun convertMsToDate1(ms: Long): String =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(ms))
}
