package com.yk.camera.puff.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFCardTypeBean

/** Card types of the document camera: each shows its name; tapping iv_select picks it, and updateItem marks it. */
class PFCardTypeAdapter(private val context: Context) : PFBaseAdapter<PFCardTypeBean>(R.layout.pf_item_card_type) {

    init {
        addChildClickViewIds(R.id.iv_select)
    }

    override fun convert(holder: PFBaseViewHolder, item: PFCardTypeBean) {
        val isSelected = item.isSelect
        holder.setText(R.id.tv_card_name, item.type)
        holder.getView<TextView>(R.id.tv_card_name).setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.colorAccent else R.color.camera_white)
        )
        holder.getView<android.view.View>(R.id.iv_select).isSelected = isSelected
    }

    fun updateItem(position: Int) {
        data.forEachIndexed { index, bean -> bean.isSelect = index == position }
        notifyDataSetChanged()
    }
}
