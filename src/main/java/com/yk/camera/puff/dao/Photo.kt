package com.yk.camera.puff.dao

import android.os.Parcel
import android.os.Parcelable

/**
 * A set of captured pages handed between the document screens. The one page list is read and
 * written as pages, imagePaths, paths and images; qrText is the scanned code text kept in toatlPath.
 */
class Photo(
    var pages: MutableList<String>? = mutableListOf(),
    var type: String = "",
    var title: String = "",
    var cardType: String = "",
    var level: Int = 0,
    var time: Long = 0,
    var toatlPath: String? = null
) : Parcelable {
    var id: Long = 0
    var name: String? = null
    var doDate: String? = null
    var isSelect: Boolean = false

    var imagePaths: MutableList<String>?
        get() = pages
        set(value) { pages = value }
    var paths: MutableList<String>?
        get() = pages
        set(value) { pages = value }
    val images: MutableList<String>
        get() = pages ?: mutableListOf<String>().also { pages = it }
    var qrText: String?
        get() = toatlPath
        set(value) { toatlPath = value }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(pages)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(cardType)
        dest.writeInt(level)
        dest.writeLong(time)
        dest.writeString(toatlPath)
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(doDate)
        dest.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(p: Parcel) = Photo(
                p.createStringArrayList(), p.readString() ?: "", p.readString() ?: "",
                p.readString() ?: "", p.readInt(), p.readLong(), p.readString()
            ).apply {
                id = p.readLong()
                name = p.readString()
                doDate = p.readString()
                isSelect = p.readInt() == 1
            }

            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
