/*
 * Runs when the TextView for entry i of rmSearchBean's data is invoked. It hides the keyboard,
 * puts that term into searchContent and the ring_r box, and adds it to search history. It then
 * refreshes the history list, sets status to "flow", pauses playback and calls
 * toRefreshSearchData.
 */
package com.yk.camera.puff.ui.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFSearchBean
import kotlin.jvm.internal.Ref

class PFRingRmssSearchAction (//热门
    val ringFragment: PFRingFragment,
    val rmSearchBean: Ref.ObjectRef<PFSearchBean>,
    val i: Int
) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        // 隐藏软键盘
        ringFragment.toHideSoft()
        // The data list must be non-null and hold index i, or this line throws.
        ringFragment.searchContent = rmSearchBean.element.data!![i]
        (ringFragment.view?.findViewById<EditText>(R.id.ring_r) as EditText)
            .setText(Editable.Factory.getInstance().newEditable(rmSearchBean.element.data!![i]))
        ringFragment.searchHiUtils!!.insertHistory(rmSearchBean.element.data!![i])
        val historyList = ringFragment.searchHiUtils!!.historyList
        // An empty history hides ll_no_search_history; otherwise that layout is shown and the list
        // goes to the adapter.
        if (historyList.size <= 0) {
            (ringFragment.view?.findViewById<LinearLayout>(R.id.ll_no_search_history) as LinearLayout).visibility = View.GONE
        } else {
            (ringFragment.view?.findViewById<LinearLayout>(R.id.ll_no_search_history) as LinearLayout).visibility = View.VISIBLE
            // This reverses the returned list in place before the adapter gets it, so the adapter
            // shows the entries in the opposite order from historyList.
            historyList.reverse()
            ringFragment.searchMPHistoryAdapter?.setNewInstance(historyList)
            ringFragment.searchMPHistoryAdapter?.notifyDataSetChanged()
            (ringFragment.view?.findViewById<RecyclerView>(R.id.re_ring_ssls) as RecyclerView).adapter = ringFragment.searchMPHistoryAdapter
        }
        // The status is set before the pause and refresh, so toRefreshSearchData runs with "flow"
        // already in place.
        ringFragment.status = "flow"
        if(ringFragment.isPlaying()) {
            ringFragment.pause()
        }
        // 刷新视图
        ringFragment.toRefreshSearchData()
    }
}
