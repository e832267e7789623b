package com.yk.camera.puff.ui.translate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A three-row wheel: the middle row is the selection, so the list's blank first and last entries
 * only pad. Scrolling snaps to a row; tapping a row selects it. The reported index is the item's
 * index in the list given to setItems.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    var selectedTextColor = Color.BLACK
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var items: List<TranslationBean> = emptyList()
    private var selectedIndex = 1
    private var listener: OnWheelViewListener? = null
    private var touching = false
    private val snap = Runnable { if (!touching) smoothScrollTo(0, (selectedIndex - 1) * itemHeight) }

    init {
        isVerticalScrollBarEnabled = false
        addView(column)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY))
    }

    fun setItems(list: List<TranslationBean>) {
        items = list
        column.removeAllViews()
        list.forEachIndexed { i, bean ->
            val row = TextView(context)
            row.text = bean.content
            row.gravity = Gravity.CENTER
            row.setOnClickListener { if (i in 1..items.size - 2) { select(i); scrollTo(0, (i - 1) * itemHeight) } }
            column.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        selectedIndex = 1
        scrollTo(0, 0)
        paint()
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (items.size < 3) return
        select((Math.round(t.toFloat() / itemHeight) + 1).coerceIn(1, items.size - 2))
        removeCallbacks(snap)
        postDelayed(snap, 100)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        touching = ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE
        if (!touching) postDelayed(snap, 100)
        return super.onTouchEvent(ev)
    }

    private fun select(index: Int) {
        if (index == selectedIndex) return
        selectedIndex = index
        paint()
        listener?.onSelected(index, items[index].content)
    }

    private fun paint() {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(if (i == selectedIndex) selectedTextColor else Color.GRAY)
        }
    }

    open class OnWheelViewListener {
        open fun onSelected(i: Int, s: String?) {}
    }
}
