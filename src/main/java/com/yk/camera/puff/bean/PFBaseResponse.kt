package com.yk.camera.puff.bean

/** The app backend's answer wrapper: code 200 means success. */
class PFBaseResponse<T>(val code: Int, val data: T, val message: String?)
