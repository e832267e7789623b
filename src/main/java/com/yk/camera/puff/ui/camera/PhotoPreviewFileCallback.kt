package com.yk.camera.puff.ui.camera

import android.util.Base64
import com.yk.camera.puff.ui.zsscan.CSOcrUtilSup
import com.yk.camera.puff.util.FileUtils
import java.io.File
import compressor.core.core.FileCallback

class PhotoPreviewFileCallback(val activity: PFPhotoPreviewActivity) :
    FileCallback {
    override fun onStart() {}

    /**
     * The compressed file passed in is not read; only the first photo path is encoded and sent.
     */
    override fun onSuccess(file: File) {
        CSOcrUtilSup.initOcr(activity,null,object : CSOcrUtilSup.TokenListener {
            override fun onResult(token:String?) {
                try {
                    // Base64-encode the first page for the OCR request
                    val bytes = Base64.encode(FileUtils.readFileByBytes(activity.photos!!.paths!![0]), Base64.NO_WRAP)
                    val image = String(bytes, Charsets.UTF_8)
                    val requestParams = HashMap<String, String>()
                    requestParams["image"] = image
                    // With a null or empty token no request is made, though the image has already
                    // been encoded, and the progress dialog closes.
                    if (token==null|| token.isEmpty ()) {
                        if (activity.dialog != null) activity.dialog!!.dismiss()
                        return
                    }
                    activity.mViewModel.redWine(token,requestParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (activity.dialog != null) activity.dialog!!.dismiss()
                }
            }
        })
    }

    override fun onError(e: Throwable) {
        if (activity.dialog != null) activity.dialog!!.dismiss()
    }
}
