package com.yk.camera.puff.adapter

import android.view.View
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.model.PFColumnListBean

/** Rings of a column: title, singer, play state, and a set-as-ringtone button (shown once a listener is set). */
open class PFColumnListAdapter : PFBaseAdapter<PFColumnListBean.Data>(R.layout.pf_item_ring) {

    private var setListener: SetListener? = null

    fun setSetListener(listener: SetListener) {
        setListener = listener
        notifyDataSetChanged()
    }

    override fun convert(holder: PFBaseViewHolder, item: PFColumnListBean.Data) {
        holder.setText(R.id.tv_ring_title, item.title)
        holder.setText(R.id.tv_ring_singer, item.singer)
        val state = holder.getView<TextView>(R.id.tv_ring_state)
        state.text = if (item.playing) "暂停" else "播放"
        state.isSelected = item.playing
        holder.setGone(R.id.tv_ring_set, setListener == null)
        holder.getView<View>(R.id.tv_ring_set).setOnClickListener { setListener?.onClick(item) }
    }

    interface SetListener {
        fun onClick(ld: PFColumnListBean.Data)
    }

    /** A set listener that downloads the ring before setting it (PFRingDataListClickListener). */
    interface Linstener : SetListener
}
