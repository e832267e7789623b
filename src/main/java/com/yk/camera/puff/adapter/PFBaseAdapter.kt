package com.yk.camera.puff.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapter the app's lists share: one item layout, a data list, item clicks and clicks on
 * the child views registered with addChildClickViewIds.
 */
abstract class PFBaseAdapter<T>(private val layoutId: Int, data: MutableList<T>? = null) :
    RecyclerView.Adapter<PFBaseViewHolder>() {

    var data: MutableList<T> = data ?: mutableListOf()
        private set
    private var onItemClick: ((PFBaseAdapter<*>, View, Int) -> Unit)? = null
    private var onItemChildClick: ((PFBaseAdapter<*>, View, Int) -> Unit)? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    protected abstract fun convert(holder: PFBaseViewHolder, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PFBaseViewHolder {
        val holder = PFBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(this, v, position)
        }
        childClickViewIds.forEach { id ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) onItemChildClick?.invoke(this, v, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: PFBaseViewHolder, position: Int) {
        convert(holder, data[position])
    }

    override fun getItemCount(): Int = data.size

    fun getItem(position: Int): T = data[position]

    /** Shows the given list itself, so later changes to it show after a notify. */
    @Suppress("UNCHECKED_CAST")
    fun setNewInstance(list: List<T>?) {
        data = list as? MutableList<T> ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(vararg ids: Int) {
        childClickViewIds.addAll(ids.toList())
    }

    fun setOnItemClickListener(listener: (adapter: PFBaseAdapter<*>, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemChildClickListener(listener: (adapter: PFBaseAdapter<*>, view: View, position: Int) -> Unit) {
        onItemChildClick = listener
    }
}

class PFBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V =
        (views.get(id) ?: itemView.findViewById<View>(id).also { views.put(id, it) }) as V

    fun setText(id: Int, text: CharSequence?): PFBaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setImageResource(id: Int, resId: Int): PFBaseViewHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }

    fun setGone(id: Int, gone: Boolean): PFBaseViewHolder {
        getView<View>(id).visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }

    fun setVisible(id: Int, visible: Boolean): PFBaseViewHolder {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }
}
