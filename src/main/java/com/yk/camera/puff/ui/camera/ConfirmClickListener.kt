/*
 * Handles the confirm button of the retake tip dialog by remembering which preview page is
 * showing, then opening PFCameraNewActivity in retake mode with the preview's contentType and
 * cardType, expecting a result under request code 600.
 */
package com.yk.camera.puff.ui.camera

import android.annotation.SuppressLint
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonTipDialog

//重拍
class ConfirmClickListener(activity: PFPhotoPreviewActivity) : PFCommonTipDialog.OnClickListen {
    var activity: PFPhotoPreviewActivity? = null
    @SuppressLint("WrongConstant")
    override fun onClickConfrim() {
        // The index is recorded only when photos exist; otherwise aginIndex keeps whatever value
        // it already held.
        if (activity?.photos != null) {
            activity?.aginIndex =
                activity!!.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem;
        }
        val intent = Intent(activity!!, PFCameraNewActivity::class.java)
        intent.putExtra("contentType",activity?.contentType!!).putExtra("isagin", 1)
            .putExtra("isSelectorqNumber", 1).putExtra("cardType",activity?.cardType)
        activity!!.startActivityForResult(intent, 600)
    }

    init {
        this.activity = activity
    }
}
