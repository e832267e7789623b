/*
 * Handles the export dialog's confirm button. When the dialog returns a non-empty file path, it
 * shows a success toast and passes that file to CSShareFileScan.openPdfByApp.
 */
package com.yk.camera.puff.ui.camera

import android.widget.Toast
import com.yk.camera.puff.dialogutils.PFTextDCDialog
import com.yk.camera.puff.ui.zsscan.CSShareFileScan
import java.io.File

class SelectButtonListener(activity: PFPhotoPreviewActivity) : PFTextDCDialog.OnSelectButtonListener {
    var activity: PFPhotoPreviewActivity? = null

    override fun  sure(path: String) {
        // An empty path does nothing, not even a toast.
        if (path.length != 0) {
            Toast.makeText(activity?.application, "导出成功!", Toast.LENGTH_SHORT).show()
            activity?.let { CSShareFileScan.openPdfByApp(it,File(path)) }
        }
    }
    init {
        this.activity = activity
    }

}
