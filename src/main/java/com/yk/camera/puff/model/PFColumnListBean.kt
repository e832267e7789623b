package com.yk.camera.puff.model

/** A page of rings from the ringtone catalogue (a column's rings or a search). */
class PFColumnListBean(var data: List<Data>? = null) {
    class Data(
        var id: String? = null,
        var title: String? = null,
        var singer: String? = null,
        var audiourl: String? = null,
        var playing: Boolean = false
    )
}
