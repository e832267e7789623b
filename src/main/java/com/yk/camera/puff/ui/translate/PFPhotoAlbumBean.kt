/*
 * Holds one album item's path, time, name and format, plus selection flags.
 */
package com.yk.camera.puff.ui.translate

class PFPhotoAlbumBean {
    var path :String? = null

    var time : String?= null

    var name : String? = null

    var isChoose:Boolean = false
    var format : String? = null

    var isShowChoose :Boolean = true
}
