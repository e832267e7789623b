package com.yk.camera.puff.ui.camera

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFBaseAdapter
import com.yk.camera.puff.adapter.PFBaseViewHolder
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.ui.base.PFBaseActivity
import com.yk.camera.puff.ui.translate.PFPhotoAlbumBean
import com.yk.camera.puff.util.DateUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.ToastUtils

/**
 * The device's pictures, newest first; tapping one chooses it (up to the limit: isSelectorqNumber
 * when the camera returns its shots, isagin != 0, else 20). "完成" answers 701 with the chosen
 * paths as `photos`, in the order they were chosen.
 */
class PFPhotoAlbumActivity : PFBaseActivity() {

    private val adapter = AlbumAdapter()
    private val chosen = mutableListOf<PFPhotoAlbumBean>()
    private var limit = 20

    override fun setLayoutId(): Int = R.layout.pf_activity_photo_album

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_album_top))
        if (intent.getIntExtra("isagin", 0) != 0) limit = intent.getIntExtra("isSelectorqNumber", 0)
        findViewById<ImageView>(R.id.iv_album_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_album).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            if (bean.isChoose) {
                chosen.remove(bean)
            } else if (chosen.size >= limit) {
                ToastUtils.showShort("最多选择${limit}张")
                return@setOnItemClickListener
            } else {
                chosen.add(bean)
            }
            bean.isChoose = !bean.isChoose
            adapter.notifyItemChanged(position)
            findViewById<TextView>(R.id.tv_album_done).text = "完成(${chosen.size})"
        }
        findViewById<TextView>(R.id.tv_album_done).setOnClickListener { done() }
    }

    override fun initD() {
        val list = mutableListOf<PFPhotoAlbumBean>()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                list.add(PFPhotoAlbumBean().apply {
                    path = c.getString(0)
                    name = c.getString(1)
                    time = c.getString(2)
                })
            }
        }
        adapter.setNewInstance(list)
    }

    private fun done() {
        if (chosen.isEmpty()) {
            ToastUtils.showShort("请选择图片")
            return
        }
        val contentType = intent.getIntExtra("contentType", 0)
        val type = when (contentType) {
            0 -> "拍图识字"
            1 -> "添加水印"
            2 -> "红酒识别"
            else -> "扫描二维码"
        }
        val now = System.currentTimeMillis()
        val photo = Photo(
            chosen.mapNotNull { it.path }.toMutableList(), type, type + DateUtils.convertMsToDate1(now),
            intent.getStringExtra("cardType") ?: "", 0, now, toatlPath = null
        )
        setResult(701, Intent().putExtra("photos", photo))
        finish()
    }

    private inner class AlbumAdapter : PFBaseAdapter<PFPhotoAlbumBean>(R.layout.pf_item_photo_album) {
        override fun convert(holder: PFBaseViewHolder, item: PFPhotoAlbumBean) {
            Glide.with(this@PFPhotoAlbumActivity).load(item.path).into(holder.getView(R.id.iv_album_image))
            holder.getView<ImageView>(R.id.iv_album_choose).isSelected = item.isChoose
        }
    }
}
