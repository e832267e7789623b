package com.yk.camera.puff.bean

/** Wine-label recognition answer; result is null when nothing was recognised. */
class RedWineResponse(val log_id: Long? = null, val result: ResultResponse? = null)
