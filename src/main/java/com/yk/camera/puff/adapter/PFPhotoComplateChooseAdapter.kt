package com.yk.camera.puff.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFPhotoAlbumBean

/**
 * The pages of a document in multi-select mode: tapping iv_choose (a child click) ticks a page.
 */
class PFPhotoComplateChooseAdapter(val context: Context) :
    PFBaseAdapter<PFPhotoAlbumBean>(R.layout.pf_item_photo_complate_choose, null) {

    init {
        addChildClickViewIds(R.id.iv_choose)
    }

    override fun convert(holder: PFBaseViewHolder, item: PFPhotoAlbumBean) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setImageResource(R.id.iv_choose, if (item.isChoose) R.drawable.pf_choose_on else R.drawable.pf_choose_off)
    }

    /** Flips the page's choice. */
    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /** Sets every page's choice. */
    fun updateAllItems(choose: Boolean) {
        data.forEach { it.isChoose = choose }
        notifyDataSetChanged()
    }
}
