package com.yk.camera.puff.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.yk.camera.puff.R

/** The preview pager's pages: one image file per page, shown whole. */
class PFPhotoPreviewAdapter(private val context: Context) :
    PFBaseAdapter<String>(R.layout.pf_item_photo_preview) {

    override fun convert(holder: PFBaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView(R.id.iv_photo))
    }
}
