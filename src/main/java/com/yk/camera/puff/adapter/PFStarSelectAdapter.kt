package com.yk.camera.puff.adapter

import com.yk.camera.puff.R
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.YDStarBean

/** Grid of the twelve star signs in PFStarSelectActivity; the stored sign is shown selected. */
class PFStarSelectAdapter : PFBaseAdapter<YDStarBean>(R.layout.pf_item_star_select, mutableListOf()) {

    override fun convert(holder: PFBaseViewHolder, item: YDStarBean) {
        holder.setImageResource(R.id.iv_star_icon, item.isId ?: 0)
        holder.setText(R.id.tv_star_name, item.name)
        holder.setText(R.id.tv_star_time, item.time)
        val stored = MmkvUtil.getInt("star_position")
        holder.itemView.isSelected = data.indexOf(item) + 1 == (if (stored == 0) 3 else stored)
    }
}
