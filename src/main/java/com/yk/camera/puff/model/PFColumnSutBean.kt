package com.yk.camera.puff.model

/** The ringtone catalogue's columns (tabs). */
class PFColumnSutBean(var data: Data? = null) {
    class Data(var cols: List<Col>? = null) {
        class Col(var id: String? = null, var name: String? = null, var selected: Boolean = false)
    }
}
