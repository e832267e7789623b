package com.yk.camera.puff.adapter

import android.view.View
import com.yk.camera.puff.R

/** Search history words, each with a delete button. */
class PFSearchHistoryAdapter : PFBaseAdapter<String>(R.layout.pf_item_search_history) {

    private var deleteListener: Linstener? = null

    fun setDeleteListener(listener: Linstener) {
        deleteListener = listener
    }

    override fun convert(holder: PFBaseViewHolder, item: String) {
        holder.setText(R.id.tv_history_name, item)
        holder.getView<View>(R.id.tv_history_delete).setOnClickListener { deleteListener?.onClick(item) }
    }

    interface Linstener {
        fun onClick(name: String)
    }
}
