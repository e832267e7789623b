package com.yk.camera.puff.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yk.camera.puff.R

/**
 * The pages of a saved document (image paths), each with its page number.
 */
class PFPhotoComplateAdapter(val context: Context) : PFBaseAdapter<String>(R.layout.pf_item_photo_complate, null) {

    override fun convert(holder: PFBaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setText(R.id.tv_index, "${holder.layoutPosition + 1}")
    }
}
