// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// FrameLayout that calls onRefresh when its content, already at the top, is pulled down, and
// onLoadMore when a RecyclerView inside it is scrolled to its end (while load-more is enabled).
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null
    private var loadMoreEnabled = true
    var isRefreshing = false
        private set
    var isLoading = false
        private set
    private var downY = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnRefreshLoadMoreListener(l: OnRefreshLoadMoreListener?): RefreshLayout {
        listener = l
        return this
    }

    /**
     * The library ends a refresh or load only after its header or footer closes with a short
     * animation; here the flag drops at once.
     */
    override fun finishRefresh(): RefreshLayout { isRefreshing = false; return this }
    override fun finishLoadMore(): RefreshLayout { isLoading = false; return this }
    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout { loadMoreEnabled = enabled; return this }
    val isEnableLoadMore: Boolean get() = loadMoreEnabled

    override fun autoRefresh(): Boolean {
        if (isRefreshing || isLoading) return false
        isRefreshing = true
        listener?.onRefresh(this)
        return true
    }

    override fun autoLoadMore(): Boolean {
        if (!loadMoreEnabled || isRefreshing || isLoading) return false
        isLoading = true
        listener?.onLoadMore(this)
        return true
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        findList(child)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore()
            }
        })
    }

    private fun findList(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findList(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun contentAtTop(): Boolean =
        (0 until childCount).none { getChildAt(it).visibility == View.VISIBLE && (findList(getChildAt(it)) ?: getChildAt(it)).canScrollVertically(-1) }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> return ev.y - downY > slop && contentAtTop()
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Unlike the library, whose header follows the finger, nothing is drawn here; release
        // after a pull past four touch slops refreshes.
        if (ev.actionMasked == MotionEvent.ACTION_UP && ev.y - downY > slop * 4) autoRefresh()
        return true
    }
}
