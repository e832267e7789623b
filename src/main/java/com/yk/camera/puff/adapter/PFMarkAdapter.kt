package com.yk.camera.puff.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFMarkMode

/** Watermark modes of PFMarkDialog: each shows its name, the selected one on another colour. */
class PFMarkAdapter(private val context: Context) : PFBaseAdapter<PFMarkMode>(R.layout.item_mark) {

    override fun convert(holder: PFBaseViewHolder, item: PFMarkMode) {
        holder.setText(R.id.tv_mark_name, item.name)
        holder.getView<TextView>(R.id.tv_mark_name).setBackgroundColor(
            ContextCompat.getColor(context, if (item.isSelect) R.color.home_mark_selected else R.color.home_bg)
        )
    }
}
