/*
 * Makes a downloaded audio file the default phone ringtone through MediaStore. setDefaultRing
 * resolves the file path and looks for a media row with that path. It reuses the row's ID if one
 * exists, or inserts a new row. The resulting content URI goes to RingtoneManager, and then the
 * listener's onSuccess runs. The query cursor is closed in finally on every exit.
 */
package com.yk.camera.puff.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.provider.MediaStore
import android.widget.Toast
import com.yk.camera.puff.util.LogUtils
import java.io.File
import com.app.base.util.download.DownloadUtil

object PFRingSetUtil{
    /**
     * onSuccess is called at most once per setDefaultRing call, right after the ringtone URI has
     * been written.
     */
    interface Listener {
        fun onSuccess()
    }

    /**
     * A failure shows the failure toast and gives no onSuccess.
     */
    fun setDefaultRing(activity: Activity?,
                       filePath: String?,
                       title: String?,
                       artist: String?,
                       listener: Listener?) {
        var cursor: Cursor? = null
        try {
            val path = DownloadUtil.getFilePath(filePath)

            // This picks the MediaStore audio collection URI that matches the resolved path.
            val contentUri = MediaStore.Audio.Media.getContentUriForPath(path)

            // A null activity throws here and ends in the catch, with no toast.
            val cr = activity!!.contentResolver

            // Queries for a row whose DATA column equals path, fetching only its _ID.
            cursor = cr.query(contentUri, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + "=? ", arrayOf(path), null)

            // An existing row is reused: its _ID is appended to the collection URI, so an ID of 57
            // gives contentUri/57.
            if (cursor != null && cursor.moveToFirst()) {
                val uri = Uri.withAppendedPath(contentUri, "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)))
                LogUtils.e("ring uri 111$uri")
                if (null == uri){
                    Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                } else {
                    // Any exception thrown while writing the default ringtone lands in the catch
                    // and shows the failure toast.
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
                    // 成功提示
                    listener?.onSuccess()
                }
            } else {

                // When no row matches, a new row is inserted that is flagged as ringtone and music
                // but not as notification or alarm.
                val values = ContentValues()

                // From API 29 MediaStore places the file under Ringtones, and the bytes are copied in after the insert; before it the row names the downloaded file.
                if (Build.VERSION.SDK_INT >= 29) values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES) else values.put(MediaStore.MediaColumns.DATA, path)

                values.put(MediaStore.MediaColumns.TITLE, title)

                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension) ?: "audio/mpeg") // the file's type by its extension, MP3 when unknown

                values.put(MediaStore.Audio.Media.ARTIST, artist)

                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)

                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)

                values.put(MediaStore.Audio.Media.IS_ALARM, false)

                values.put(MediaStore.Audio.Media.IS_MUSIC, true)

                if (activity.contentResolver == null) {
                    Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                    return
                }
                // If insert returns null, the failure toast is shown and the default ringtone is
                // left unchanged.
                val uri = activity.contentResolver.insert(contentUri, values)
                // On API 29 and later the new row has no content until the downloaded file is
                // streamed in; use closes both streams, and a copy failure goes to the catch.
                if (uri != null && Build.VERSION.SDK_INT >= 29) activity.contentResolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
                LogUtils.e("ring uri 222$uri")
                if (null == uri){
                    Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
                    // 成功提示
                    listener?.onSuccess()
                }
            }
        } catch (e: Exception) {
            if (activity != null) Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        } finally {
            // The cursor is closed whether the method succeeds, returns early or fails.
            cursor?.close()
        }
    }
}
