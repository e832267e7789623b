package com.yk.camera.puff.adapter

import com.yk.camera.puff.R
import com.yk.camera.puff.model.PFColumnListBean

/** Rings found by a search, shown like a column's rings. */
class PFSearchAdapter : PFBaseAdapter<PFColumnListBean.Data>(R.layout.pf_item_ring) {

    private var setListener: SetListener? = null

    fun setSetListener(listener: SetListener) {
        setListener = listener
        notifyDataSetChanged()
    }

    override fun convert(holder: PFBaseViewHolder, item: PFColumnListBean.Data) {
        bindRing(holder, item, setListener?.let { l -> { l.onClick(item) } })
    }

    interface SetListener {
        fun onClick(ld: PFColumnListBean.Data)
    }

    /** A set listener that downloads the ring before setting it (PFRingSearchListClickListener). */
    interface Linstener : SetListener
}
