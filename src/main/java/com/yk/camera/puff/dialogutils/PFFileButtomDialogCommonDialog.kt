package com.yk.camera.puff.dialogutils

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.cache.CacheItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFBaseAdapter
import com.yk.camera.puff.adapter.PFBaseViewHolder
import com.yk.camera.puff.ui.translate.PFCommonDialog
import com.yk.camera.puff.vm.PFCameraViewModel

/**
 * Folder picker over the saved records. Level 0 is the top ("文档首页"); a folder is a record with
 * `enabled` set, and its contents are a JSON list of records in its `subtitle`. Level 1 is inside
 * top-level folder datas[positon], level 2 inside folder childPositon of that folder (counted
 * among its folders only). "保存到此处" hands the place to the listener; a new folder can be made
 * at levels 0 and 1.
 */
class PFFileButtomDialogCommonDialog(private val mActivity: FragmentActivity, val viewModel: PFCameraViewModel) : PFCommonDialog() {

    private var listener: OnSelectSaveListener? = null
    private var datas: MutableList<CacheItem> = mutableListOf()
    private var childDatasAll: MutableList<CacheItem> = mutableListOf()
    private var childTwoDatasAll: MutableList<CacheItem> = mutableListOf()
    private var level = 0
    private var positon = 0
    private var childPositon = 0
    private val listType = object : TypeToken<MutableList<CacheItem>>() {}.type
    private val adapter = FolderAdapter()

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.pf_dialog_file_buttom

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        val root = requireView()
        root.findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> open(adapter.getItem(position)) }
        root.findViewById<View>(R.id.tv_up).setOnClickListener {
            if (level > 0) level--
            show()
        }
        root.findViewById<View>(R.id.tv_new_folder).setOnClickListener { newFolder() }
        root.findViewById<View>(R.id.tv_sure).setOnClickListener {
            val id = if (level == 0) 0 else datas[positon].id
            listener?.save(id, datas, level, positon, childPositon, childDatasAll, childTwoDatasAll)
            dismiss()
        }
        viewModel.photoList.observe(viewLifecycleOwner) {
            datas = it.toMutableList()
            level = 0
            show()
        }
        viewModel.queryFileList()
    }

    private fun children(item: CacheItem): MutableList<CacheItem> =
        if (item.subtitle.isEmpty()) mutableListOf() else Gson().fromJson(item.subtitle, listType)

    private fun folders(list: List<CacheItem>) = list.filter { it.enabled }.toMutableList()

    private fun open(folder: CacheItem) {
        if (level == 0) {
            positon = datas.indexOf(folder)
            childDatasAll = children(folder)
            level = 1
        } else if (level == 1) {
            childPositon = folders(childDatasAll).indexOf(folder)
            childTwoDatasAll = children(folder)
            level = 2
        }
        show()
    }

    /** Lists the folders of the current level (documents are not places to save into). */
    private fun show() {
        val root = view ?: return
        adapter.setList(if (level == 0) folders(datas) else if (level == 1) folders(childDatasAll) else mutableListOf())
        root.findViewById<TextView>(R.id.tv_path).text = when (level) {
            0 -> "文档首页"
            1 -> datas[positon].title
            else -> folders(childDatasAll)[childPositon].title
        }
        root.findViewById<View>(R.id.tv_new_folder).visibility = if (level < 2) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tv_up).visibility = if (level > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun newFolder() {
        val dialog = PFEditContentDialog(mActivity, "新建文件夹", "文件夹名称", "")
        dialog.setConfirmListen(object : PFEditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                if (content.isEmpty()) return
                val folder = CacheItem().apply {
                    enabled = true
                    title = content
                    createdAt = System.currentTimeMillis()
                    count = level
                }
                if (level == 0) {
                    viewModel.insertRecord(folder, "complate_insert_flod")
                    viewModel.fileSize.observe(viewLifecycleOwner) { viewModel.queryFileList() }
                } else {
                    childDatasAll.add(folder)
                    datas[positon].subtitle = Gson().toJson(childDatasAll)
                    viewModel.updateRecord(datas[positon], "flod_update")
                    show()
                }
            }
        })
        dialog.show()
    }

    interface OnSelectSaveListener {
        fun save(
            MsaveId: Int,
            mdatas: MutableList<CacheItem>,
            level: Int,
            positon: Int,
            childPositon: Int,
            mchildDatasAll: MutableList<CacheItem>,
            mchildTwoDatasAll: MutableList<CacheItem>
        )
    }

    private class FolderAdapter : PFBaseAdapter<CacheItem>(R.layout.pf_item_folder, null) {
        override fun convert(holder: PFBaseViewHolder, item: CacheItem) {
            holder.setText(R.id.tv_name, item.title)
        }
    }
}
