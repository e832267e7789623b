package com.yk.camera.puff.bean

/** Where the location client placed the user; state 1 when located. */
class PFCityBean {
    var state: Int = 0
    var code: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var aoiName: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
