/*
 * Feeds PFPhotoAlbumActivity two pictures through a ContentProvider registered under the media
 * authority, picks them in its list and checks the result it returns. Pictures answers every query
 * with the same two rows, so the activity's selection and sort arguments do not change what it
 * sees.
 */
package com.yk.camera.puff.ui.camera

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.yk.camera.puff.R
import com.yk.camera.puff.dao.Photo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PFPhotoAlbumActivityTest {

    /** The device's pictures as MediaStore lists them (path, name, date added). */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Rows are filled by position, so the query's projection must list path, name and date
         * added in that order; b.jpg, added later, comes first.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(p).apply { addRow(arrayOf("/sdcard/DCIM/b.jpg", "b.jpg", "2")); addRow(arrayOf("/sdcard/DCIM/a.jpg", "a.jpg", "1")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun chosenPicturesAnswer701WithPhotosUpToTheLimit() {
        // Registering under the authority media routes MediaStore content URIs to Pictures.
        Robolectric.setupContentProvider(Pictures::class.java, "media")
        val intent = Intent(RuntimeEnvironment.getApplication(), PFPhotoAlbumActivity::class.java)
            .putExtra("isagin", 2).putExtra("isSelectorqNumber", 1).putExtra("contentType", 1)
        val a = Robolectric.buildActivity(PFPhotoAlbumActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = a.findViewById<RecyclerView>(R.id.rv_album)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // With isSelectorqNumber 1 this second pick is refused: the done button still counts one,
        // and only a.jpg, picked first from position 1, is returned.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("完成(1)", a.findViewById<TextView>(R.id.tv_album_done).text)
        a.findViewById<TextView>(R.id.tv_album_done).performClick()
        assertEquals(701, shadowOf(a).resultCode)
        val photo = shadowOf(a).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals(listOf("/sdcard/DCIM/a.jpg"), photo.paths)
        // contentType 1 sets this type string on the returned Photo.
        assertEquals("添加水印", photo.type)
    }
}
