/*
 * Shows a bottom sheet of fifteen fixed watermark styles in a three-column grid. Tapping a style
 * makes it the only selected one, reports it to the listener and redraws the grid. The off button
 * reports removal and clears every selection, and the down button is the only way to close the
 * sheet.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFMarkAdapter
import com.yk.camera.puff.bean.PFMarkMode

class PFMarkDialog(context: Context) : BottomSheetDialog(context, R.style.BottomDialogStyle) {

    private var adapter: PFMarkAdapter? = null
    /**
     * Filled once in init with ids 1 to 15, all unselected, and handed to the adapter at the end
     * of onCreate.
     */
    private var mData: MutableList<PFMarkMode> = mutableListOf()
    private var listener: OnSelectModeListener? = null

    init {
        mData.add(PFMarkMode(1, false, "经典时间地点"))
        mData.add(PFMarkMode(2, false, "电子时钟"))
        mData.add(PFMarkMode(3, false, "考勤打卡"))
        mData.add(PFMarkMode(4, false, "会议记录"))
        mData.add(PFMarkMode(5, false, "接种疫苗"))
        mData.add(PFMarkMode(6, false, "时间水印"))
        mData.add(PFMarkMode(7, false, "专属日历"))
        mData.add(PFMarkMode(8, false, "爱心地点"))
        mData.add(PFMarkMode(9, false, "新闻风"))
        mData.add(PFMarkMode(10, false, "地点水印"))
        mData.add(PFMarkMode(11, false, "经纬度水印"))
        mData.add(PFMarkMode(12, false, "共同抗疫"))
        mData.add(PFMarkMode(13, false, "杂志风"))
        mData.add(PFMarkMode(14, false, "日记本"))
        mData.add(PFMarkMode(15, false, "会议时钟"))
    }


    /**
     * Does nothing before onCreate, since the adapter is created there.
     */
    fun notifyData() {
        adapter?.let {
            it.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before the lookups below, and each !! requires that layout to contain
        // the looked-up id.
        setContentView(R.layout.dialog_mark)
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are both ignored, so only iv_off_down dismisses.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_off)!!.setOnClickListener {
            listener?.let {
                it.onRemoveMode()
            }
            adapter?.data?.forEach {
               it.isSelect=false
            }
            adapter?.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.iv_off_down)!!.setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = GridLayoutManager(context, 3)
        adapter = PFMarkAdapter(context)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // Keeps single selection by clearing every flag before setting the tapped one. For
        // example, tapping position 2 selects the style with id 3 and passes it to onselectMode.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            adapter.data.forEach {
                (it as PFMarkMode).isSelect = false
            }
            val pfMarkMode = adapter.data[position] as PFMarkMode
            pfMarkMode.isSelect = true
            listener?.let {
                it.onselectMode(pfMarkMode)
            }
            adapter.notifyDataSetChanged()
        }
        // The data is supplied last, after the click handler is already attached.
        adapter!!.setNewInstance(mData)
    }


    interface OnSelectModeListener {
        fun onselectMode(pfMarkMode: PFMarkMode)
        fun onRemoveMode()
    }


    fun setOnSelectModeListener(listener: OnSelectModeListener) {
        this.listener = listener
    }


}
