/*
 * Applies the text typed into the edit-content dialog to the preview's pages. Empty text removes
 * the mark: marketPhotos is cleared and the adapter gets the original pages back. For three card
 * types, the adapter gets a rebuilt copyPhotos instead, and iv_one and iv_two are reloaded.
 * Non-empty text copies photos into marketPhotos and shows a progress dialog. A background thread
 * then compresses each page with Luban, decodes and straightens it, and passes the bitmap to
 * addMarket with the text and its index. Each finished page calls pageDone, and the last one
 * dismisses the dialog and shows marketPhotos.
 */
package com.yk.camera.puff.ui.camera

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.photo.tools.image.util.ImageUtils
import com.yk.camera.puff.R
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFEditContentDialog
import com.yk.camera.puff.dialogutils.PFProgressDialogCommonDialog
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import kotlin.concurrent.thread

class ContentClickListener(activity: PFPhotoPreviewActivity) : PFEditContentDialog.OnClickListen {
    /**
     * Set once by init; the rest of the class dereferences it with !!, so it must not be null when
     * a callback fires.
     */
    var activity: PFPhotoPreviewActivity? = null
    @SuppressLint("NewApi")
    override fun onClickConfrim(content: String) {
        if (content.length == 0) {
            activity?.marketPhotos = null
            // The same three cardType substrings are tested again in onSuccess; these card types
            // keep a separate copyPhotos that backs iv_one and iv_two.
            if (activity?.contentType == 0 && (activity?.cardType?.contains("身份证") == true || activity?.cardType?.contains(
                    "户口本(双拼)"
                ) == true || activity?.cardType?.contains("卡证(双拼)") == true)
            ) {
                // The new list keeps copyPhotos from sharing its page list with photos.
                val pages = ArrayList<String>()
                pages.addAll(activity?.photos?.pages!!)
                activity?.copyPhotos = Photo(
                    pages,
                    activity?.photos!!.type,
                    activity?.photos!!.title, activity?.cardType?:"",0, activity?.photos!!.time
                )
                // Index 0 goes to iv_one and every other index to iv_two, so with three pages the
                // third image replaces the second in iv_two. With no pages the range 0..-1 is
                // empty and nothing loads.
                for (i in 0..activity?.copyPhotos?.pages?.size!!-1) {
                    if (i == 0) {
                        Glide.with(activity!!).load(activity?.copyPhotos?.pages?.get(i))
                            .into(activity!!.findViewById<ImageView>(R.id.iv_one))

                    } else {
                        Glide.with(activity!!).load(activity?.copyPhotos?.pages?.get(i))
                            .into(activity!!.findViewById<ImageView>(R.id.iv_two))
                    }
                }
                activity?.mAdapter?.setNewInstance(activity?.copyPhotos?.pages)
            } else {
                activity?.mAdapter?.setNewInstance(activity?.photos!!.pages)
            }
        } else {
            // A fresh list keeps marketPhotos apart from photos, so the empty-text branch can
            // still restore the original pages.
            val pages = ArrayList<String>()
            pages.addAll(activity?.photos?.pages!!)
            activity?.marketPhotos = Photo(
                pages,
                activity?.photos!!.type,
                activity?.photos!!.title, activity?.cardType?:"",0, activity?.photos!!.time
            )
            activity?.marketPhotos?.let { photo ->
                var prefix = 0
                // The dialog is created once and reused on later confirmations.
                if (activity?.dialog == null) {
                    activity?.dialog = PFProgressDialogCommonDialog(activity!!)
                }

                activity?.dialog!!.showDialog(activity!!.supportFragmentManager)
                activity?.updateProgress(prefix)
                // Pages finished, marked or failed. The last page to finish, whichever it is, closes
                // the dialog and shows the marked pages.
                var done = 0
                fun pageDone() {
                    // The equality test means each page must reach pageDone exactly once. With
                    // three pages, the third call dismisses the dialog, whichever page it comes
                    // from.
                    if (++done == photo.pages?.size!!) {
                        activity?.dialog?.dismiss()
                        activity?.mAdapter?.setNewInstance(activity?.marketPhotos!!.pages)
                    }
                }
                thread {
                    for (index in photo?.pages?.indices!!) {
                        // ignoreBy(100) tells Luban to leave files under 100 KB uncompressed.
                        // onSuccess still receives a file for them.
                        Luban.with(activity).load(photo.pages!![index])
                            .ignoreBy(100)
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(file: File) {
                                    val options = BitmapFactory.Options()
                                    //如果是竖屏拍的图 需要旋转 这是1角度
                                    val degree =
                                        ImageUtils.readPictureDegree(file.absolutePath)

                                    // Default options decode at full size.
                                    var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

                                    // Only a nonzero degree causes a rotated copy to be made.
                                    if (degree != 0) {
                                        //旋转图片
                                        bitmap = ImageUtils.rotateBitmap(bitmap, degree)
                                    }
                                    // A page that fails to decode is neither marked nor counted in
                                    // progress, but it is finished.
                                    if (bitmap != null) {
                                        activity?.addMarket(bitmap, content, index)

                                        if (activity?.contentType == 0 && (activity?.cardType?.contains(
                                                "身份证"
                                            ) == true || activity?.cardType?.contains("户口本(双拼)") == true || activity?.cardType?.contains(
                                                "卡证(双拼)"
                                            ) == true)
                                        ) {
                                            // Same split as the empty-text branch: index 0 fills
                                            // iv_one and any later index fills iv_two.
                                            if (index == 0) {
                                                Glide.with(activity!!)
                                                    .load(activity?.marketPhotos!!.pages!![index])
                                                    .into(activity!!.findViewById<ImageView>(R.id.iv_one))

                                            } else {
                                                Glide.with(activity!!)
                                                    .load(activity?.marketPhotos!!.pages!![index])
                                                    .into(activity!!.findViewById<ImageView>(R.id.iv_two))
                                            }
                                            // copyPhotos is rebuilt after every marked page, so it
                                            // always holds a snapshot of marketPhotos' current
                                            // page list.
                                            val marketPages = ArrayList<String>()
                                            marketPages.addAll(activity?.marketPhotos!!.pages!!)
                                            activity?.copyPhotos =
                                                Photo(
                                                    marketPages,
                                                    activity?.marketPhotos!!.type,
                                                    activity?.marketPhotos!!.title,
                                                    if (activity?.cardType == null) "" else activity?.cardType!!,
                                                    0, activity?.marketPhotos!!.time
                                                )
                                            // This checks for the last index, not the last page to
                                            // finish. Its adapter refresh is queued apart from the
                                            // one in pageDone, so both refreshes run on the UI
                                            // thread.
                                            if (index == photo.pages?.size!! - 1) {
                                                activity?.runOnUiThread(Runnable {
                                                    activity?.mAdapter?.setNewInstance(activity?.copyPhotos!!.pages)

                                                })
                                            }
                                        }

                                        // The runnable reads prefix when it runs, not when it is
                                        // posted, so it shows the count at that moment.
                                        prefix++
                                        activity!!.runOnUiThread(Runnable {
                                            activity?.updateProgress(prefix)
                                            pageDone()
                                        })

                                    } else {
                                        pageDone()
                                    }
                                }

                                // A failed compression still counts as finished, so the dialog
                                // closes even when some pages fail.
                                override fun onError(e: Throwable) {
                                    pageDone()
                                }

                            })
                            .launch()
                    }
                }
            }

        }
    }

    /**
     * Copies the constructor argument into the nullable field used by the callback.
     */
    init {
        this.activity = activity
    }
}
