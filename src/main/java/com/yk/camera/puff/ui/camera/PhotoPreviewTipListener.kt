/*
 * Handles confirmation in the common tip dialog by opening the camera screen again for a retake,
 * passing on the content type and card type.
 */
package com.yk.camera.puff.ui.camera

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonTipDialog

class PhotoPreviewTipListener(private val activity: PFPhotoPreviewActivity) : PFCommonTipDialog.OnClickListen {
    override fun onClickConfrim() {
        if (activity.photos != null) {
            // Records the page the pager currently shows; when photos is null the previous value
            // is kept.
            activity.aginIndex =
                activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
        }
        val intent = Intent(activity, PFCameraNewActivity::class.java)
        intent.putExtra("contentType", activity.contentType).putExtra("isagin", 1)
            .putExtra("isSelectorqNumber", 1).putExtra("cardType", activity.cardType)
        activity.startActivityForResult(intent, 600)
    }
}
