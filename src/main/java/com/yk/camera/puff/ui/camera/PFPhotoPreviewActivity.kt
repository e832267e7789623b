/*
 * Shows the images of one captured Photo in a pager and lets the user page through, delete, crop,
 * rotate, watermark or retake them. Depending on the contentType extra, it then returns the edited
 * Photo, runs text recognition and saves the result, sends the first image to the view model's red
 * wine call, or shows QR text to copy or export. initV reads the extras, shapes the screen for the
 * mode and wires every button. The handlers share three Photo objects (photos, the watermarked
 * marketPhotos and the rotate panel's copyPhotos), and each indexes them by the pager's
 * currentItem, so delete removes the same index from each to keep them aligned. Results go back
 * through setResult codes 999 or 1009; startObserve opens the result screen with request 777, and
 * onActivityResult handles that screen's 779 reply and a 600/601 retake.
 */
package com.yk.camera.puff.ui.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFPhotoPreviewAdapter
import com.yk.camera.puff.bean.WordsResultBean
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFEditContentDialog
import com.yk.camera.puff.dialogutils.PFIKnowTipDialog
import com.yk.camera.puff.dialogutils.PFIdentifyTextDialogCommonDialog
import com.yk.camera.puff.dialogutils.PFProgressDialogCommonDialog
import com.yk.camera.puff.dialogutils.PFTextDCDialog
import com.yk.camera.puff.ui.base.PFBaseVMActivity
import com.yk.camera.puff.ui.ocr.crop.CropView
import com.yk.camera.puff.ui.ocr.crop.FrameOverlayView
import com.yk.camera.puff.ui.translate.PFCommonTipDialog
import com.yk.camera.puff.ui.zsscan.CSFileUtilSup
import com.yk.camera.puff.ui.zsscan.CSOcrUtilSup
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.ToastUtils
import com.yk.camera.puff.vm.PFCameraViewModel
import app.data.repository.cache.CacheItem
import com.common.base.lib.image.BitmapUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.jvm.internal.Ref

class PFPhotoPreviewActivity : PFBaseVMActivity<PFCameraViewModel>() {
     /**
      * Read from the "cardType" extra. It is only used as the CacheItem uri in insertFile, where
      * null becomes "".
      */
     var cardType: String? = null
    /**
     * Built lazily with this activity as context. It shows whichever list was last passed to
     * setNewInstance: photos' paths at start, or copyPhotos' paths once the rotate panel opens.
     */
    val mAdapter: PFPhotoPreviewAdapter by lazy { PFPhotoPreviewAdapter(this) }
    /**
     * Filled from the "photos" extra. Delete, crop, rotate and a retake result edit its imagePaths
     * in place by the pager's current index.
     */
    var photos // 当前预览的图片
            : Photo? = null
    /**
     * Working copy used by the rotate panel. Rotations change only this copy until the panel's
     * complete button copies its paths back into marketPhotos or photos.
     */
    var copyPhotos
            : Photo? = null
    /**
     * Passed to the identify-text dialog when that dialog is first built.
     */
    var identifyText: MutableList<WordsResultBean> = mutableListOf()
    var iKnowTipDialogXT: PFIKnowTipDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.pf_activity_photo_preview
    }

    /**
     * Every handler below reads photos, contentType and isEdit, so the extras are read first.
     */
    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        intent?.apply {
            photos = getParcelableExtra("photos")
            // Missing extras fall back to contentType 0 and isEdit false.
            contentType = getIntExtra("contentType", 0)
            cardType = getStringExtra("cardType")
            isEdit = getBooleanExtra("isEdit",false)
            // In edit mode the delete button is hidden, so the number of pages cannot change.
            if(isEdit){
                findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }
        }
        // Mode 3 closes at once. Every other mode asks for confirmation first, in the same way as
        // onBackPressed.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (contentType != 3) {
                showBackTip()
            }else {
                finish()
            }
        }
        // In mode 2 the right-hand text becomes a retake button, and confirming it only finishes
        // this screen with no result.
        if(contentType == 2){
            findViewById<TextView>(R.id.tv_right).text = "重拍"
            findViewById<TextView>(R.id.tv_right).setOnClickListener {
                // The commonTipDialog is shared with showBackTip and the retake button. The
                // constructor text only applies the first time, so each use sets its own listener,
                // title and message again.
                if (commonTipDialog == null) {
                    commonTipDialog = PFCommonTipDialog(this, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
                }
                commonTipDialog?.apply {
                    setConfirmListen(object : PFCommonTipDialog.OnClickListen {
                        override fun onClickConfrim() {
                            finish()
                        }
                    })
                    show()
                    setTitle("重拍替换")
                    setType("重拍替换将删除当前图片，确定重拍吗？")
                }
            }
        }

        // Sets the toolbar title for modes 0, 1, 3 and 2. Any other value keeps the layout's
        // title.
        when (contentType) {
          0 -> {
                findViewById<TextView>(R.id.tv_title).text = "拍图识字"
            }
          1 -> {
                findViewById<TextView>(R.id.tv_title).text = "添加水印"
            }
          3 -> {
                findViewById<TextView>(R.id.tv_title).text = "扫描二维码"
            }
          2 -> {
              findViewById<TextView>(R.id.tv_title).text = "红酒识别"
            }
        }
        // Keeps one neighbouring page on each side loaded.
        findViewById<ViewPager2>(R.id.imgs_viewpager).offscreenPageLimit = 1
        // With no photos extra, the pager gets no adapter and the counter keeps its layout text.
        // Otherwise the counter starts at the first page, e.g. "1/3" for three paths.
        photos?.let {
            findViewById<ViewPager2>(R.id.imgs_viewpager).adapter = mAdapter
            mAdapter.setNewInstance(it.imagePaths)
            findViewById<TextView>(R.id.tv_photo_number).text = "1/${it.imagePaths!!.size}"
        }
        // Mode 0 adds rotate and crop; mode 2 keeps only the recognise button; mode 3 swaps the
        // images for the QR text with copy and export. Mode 1 keeps the layout defaults, including
        // the watermark button.
        when (contentType) {
            0 -> {
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility =View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility =View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text ="立即识别"
            }
            3 -> {
                photos?.qrText?.let {
                    findViewById<TextView>(R.id.tv_qr_text).text = it
                }
                findViewById<TextView>(R.id.tv_qr_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_export).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_copy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
            }
        }


        // Keeps the counter and the arrow buttons in step with the page. With one path both arrows
        // are off. With three paths, position 0 shows "1/3" with only next enabled, position 1
        // enables both, and position 2 shows "3/3" with only back enabled.
        findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                photos?.let {
                    findViewById<TextView>(R.id.tv_photo_number).text = "${position + 1}/${it.imagePaths!!.size}"
                    if (it.imagePaths!!.size == 1) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.bg_next_photo)
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.bg_back_photo_gray)
                    } else if (position + 1 == 1) {
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.bg_back_photo_gray)
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.bg_next_photo_gray)
                    } else if (position + 1 == it.imagePaths!!.size) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.bg_next_photo)
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.bg_back_photo)
                    } else {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.bg_next_photo_gray)
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.bg_back_photo)
                    }
                }
            }
        })

        // The arrows step by one page and rely on the enabled flags set in onPageSelected to stop
        // at either end.
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
        }
        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
        }
        // Removes the current page from photos and, when they are long enough, from copyPhotos and
        // marketPhotos too, so one index still means the same page in each list.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            photos?.let {
                if (it.imagePaths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    it.imagePaths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    copyPhotos?.let { c ->
                        if (c.imagePaths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            c.imagePaths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }
                    marketPhotos?.let { c ->
                        if (c.imagePaths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            c.imagePaths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }
                    // Once the last path is removed, the counter reads "0/0" and the screen
                    // finishes without setting a result.
                    mAdapter.notifyDataSetChanged()
                    if (it.imagePaths!!.size == 0) {
                        findViewById<TextView>(R.id.tv_photo_number).text = "${0}/${0}"
                        finish()
                    } else {
                        findViewById<TextView>(R.id.tv_photo_number).text = "${findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1}/${it.imagePaths!!.size}"
                        // Reloads the two thumbnails: index 0 goes to iv_one and every later index
                        // to iv_two, so iv_two ends on the last path. With three paths it shows
                        // the third one.
                        for (i in 0..photos?.imagePaths!!.size - 1) {
                            if (i == 0) {
                                Glide.with(this).load(photos?.imagePaths!!.get(i)).into(findViewById<ImageView>(R.id.iv_one))
                            } else {
                                Glide.with(this).load(photos?.imagePaths!!.get(i)).into(findViewById<ImageView>(R.id.iv_two))
                            }
                        }
                    }
                }
            }
        }
        // Confirmation hands off with request code 600 and the current contentType.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_agin_shoot), object : RxUtils.OnEvent {
            // Uses the same shared tip dialog as the back button, retitled for retaking.
            override fun onEventClick() {
                if (commonTipDialog == null) {
                    commonTipDialog = PFCommonTipDialog(this@PFPhotoPreviewActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
                }
                commonTipDialog?.apply {
                    setConfirmListen(object : PFCommonTipDialog.OnClickListen {
                        override fun onClickConfrim() {
                            ConfirmClickListener(this@PFPhotoPreviewActivity).onClickConfrim()
                        }
                    })
                    show()
                    setTitle("重拍替换")
                    setType("重拍替换将删除当前图片，确定重拍吗？")
                }
            }
        })

        // The edit dialog is created once and kept in the field of the same name, so later taps
        // reuse it.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_wate_matermark), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (PFEditContentDialog == null) {
                    PFEditContentDialog = PFEditContentDialog(this@PFPhotoPreviewActivity, "添加水印", "请输入30字以下水印内容")
                }
                PFEditContentDialog?.apply {
                    setConfirmListen(object : PFEditContentDialog.OnClickListen {
                        override fun onClickConfrim(content: String) {
                            // marketPhotos is rebuilt from photos on every confirm, copying title,
                            // doDate, isSelect and a copy of the path list. A second watermark
                            // therefore replaces the first rather than stacking on it, and photos
                            // keeps the unmarked paths.
                            marketPhotos = Photo()
                            val bean = photos
                            bean?.let {
                                marketPhotos!!.title = bean.title
                                marketPhotos!!.doDate = bean.doDate
                                marketPhotos!!.isSelect = bean.isSelect
                                marketPhotos!!.imagePaths = bean.imagePaths!!.toMutableList()
                            }
                            // Each page is decoded and passed to addMarket, which swaps that index
                            // for the watermarked file. A page that fails to decode keeps its
                            // original path.
                            for (i in 0 until marketPhotos!!.imagePaths!!.size) {
                                BitmapFactory.Options().let { options ->
                                    BitmapFactory.decodeFile(marketPhotos!!.imagePaths!![i], options)?.let {
                                        addMarket(it, content, i)
                                    }
                                }
                            }
                           // The iv_one thumbnail shows the watermarked current page. iv_two shows
                           // the second path, or is hidden when there is only one.
                           Glide.with(this@PFPhotoPreviewActivity)
                                .load(marketPhotos!!.imagePaths!![this@PFPhotoPreviewActivity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                                .into(this@PFPhotoPreviewActivity.findViewById<ImageView>(R.id.iv_one))
                            if(marketPhotos!!.imagePaths!!.size >= 2){
                                Glide.with(this@PFPhotoPreviewActivity).load(marketPhotos!!.imagePaths!![1]).into(this@PFPhotoPreviewActivity.findViewById<ImageView>(R.id.iv_two))
                            }else{
                                this@PFPhotoPreviewActivity.findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                            }
                        }
                    })
                    show()
                }
            }
        })

        // Copies the QR text as plain text. Nothing happens when photos or its qrText is null.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_copy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                photos?.let {
                    it.qrText?.let { text ->
                        val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        clip.setPrimaryClip(ClipData.newPlainText("Label", text))
                        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        // Opens the export dialog with the current time in milliseconds and the QR text. Its
        // button choices go to SelectButtonListener.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_export), object : RxUtils.OnEvent {
            override fun onEventClick() {
                photos?.let {
                    PFTextDCDialog(this@PFPhotoPreviewActivity,  System.currentTimeMillis(),it.qrText).also {its->
                        its.setOnSelectButtonListener(SelectButtonListener(this@PFPhotoPreviewActivity))
                        its.show()
                    }
                }
            }
        })

        // Opens the crop layer on the current page, or closes it with the close button below.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_corp_photo), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showCorp(true)
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_corp_colse), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showCorp(false)
            }
        })

        // Crops the bitmap to the overlay's frame and saves it as a new PNG named by the current
        // time in milliseconds.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_corp_complate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var matrix = findViewById<FrameOverlayView>(R.id.overlay_view).getFrameRect()
                var bitmap : Bitmap = findViewById<CropView>(R.id.crop_view).crop(matrix) // 裁剪图片
                val newFile = CSFileUtilSup.getSaveFile(this@PFPhotoPreviewActivity, System.currentTimeMillis().toString() + ".png")
                // Only a successful save recycles the bitmap and replaces the current index in
                // marketPhotos (if any) and in photos. showCorp loaded the marketPhotos image when
                // it exists, so after this both lists point at the same cropped file.
                if (BitmapUtil.saveBitmap(bitmap, newFile)) {
                    bitmap.recycle()
                    marketPhotos?.let {
                        it.imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = newFile.absolutePath
                    }
                    photos!!.imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = newFile.absolutePath
                    // The crop layer closes whether or not the save worked.
                    mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                }
                showCorp(false)
            }
        })
        // Rotates the current page of photos left and stores the result as a new file. Only mode 0
        // shows this button. marketPhotos is not changed.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_left), object : RxUtils.OnEvent {
            override fun onEventClick() {
                photos?.apply {
                    if(imagePaths!!.size > 0){
                        val options = BitmapFactory.Options()
                        var bitmap = BitmapFactory.decodeFile(imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem], options)
                        // 先按照片记录的角度摆正，再向左旋转90度
                        val degree = BitmapUtil.readPictureDegree(imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                        if (degree != 0) {
                            bitmap = BitmapUtil.rotateBitmap(bitmap, degree)
                        }
                        bitmap?.let {
                            BitmapUtil.rotateImage(-90, it)
                        }?.also {
                            val newFile = CSFileUtilSup.getSaveFile(this@PFPhotoPreviewActivity, System.currentTimeMillis().toString() + ".png")
                            // The rotated bitmap is recycled and the path replaced only if the
                            // save succeeds. On failure the page keeps its old file.
                            if (BitmapUtil.saveBitmap(it, newFile)) {
                                it.recycle()
                                imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = newFile.absolutePath
                                mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        }
                    }
                }
            }
        })
        // Opens the rotate panel on a copy of the watermarked paths if there are any, otherwise of
        // photos' paths. The pager is switched to that copy, so rotations there do not touch the
        // source until complete is pressed.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_left_one), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if(marketPhotos != null){
                    var list = mutableListOf<String>()
                    list.addAll(marketPhotos!!.imagePaths!!)
                    copyPhotos = Photo(list)
                }else{
                    var list = mutableListOf<String>()
                    list.addAll(photos!!.imagePaths!!)
                    copyPhotos = Photo(list)
                }
                mAdapter.setNewInstance(copyPhotos!!.imagePaths)
                showLeftTwo()
            }
        })

        // Closing the panel leaves marketPhotos and photos as they were.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left_colse), object : RxUtils.OnEvent {
            override fun onEventClick() {
                closeLeftTwo()
            }
        })

        // Copies the panel's paths into marketPhotos when it exists, otherwise into photos, then
        // refreshes both thumbnails and closes the panel.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left_complate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if(marketPhotos != null){
                    var list = mutableListOf<String>()
                    list.addAll(copyPhotos!!.imagePaths!!)
                    marketPhotos!!.imagePaths = list
                    Glide.with(this@PFPhotoPreviewActivity).load(marketPhotos!!.imagePaths!![0]).into(findViewById<ImageView>(R.id.iv_one))
                    if(marketPhotos!!.imagePaths!!.size >= 2){
                        Glide.with(this@PFPhotoPreviewActivity).load(marketPhotos!!.imagePaths!![1]).into(findViewById<ImageView>(R.id.iv_two))
                    }else{
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                }else{
                    var list = mutableListOf<String>()
                    list.addAll(copyPhotos!!.imagePaths!!)
                    photos!!.imagePaths = list
                    Glide.with(this@PFPhotoPreviewActivity).load(photos!!.imagePaths!![0]).into(findViewById<ImageView>(R.id.iv_one))
                    if(photos!!.imagePaths!!.size >= 2){
                        Glide.with(this@PFPhotoPreviewActivity).load(photos!!.imagePaths!![1]).into(findViewById<ImageView>(R.id.iv_two))

                    }else{
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                }
                closeLeftTwo()
            }
        })

        // Same straighten-and-rotate steps as tv_to_left, but applied to copyPhotos. The whole
        // adapter is refreshed because it now shows that copy.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_left_one_action), object : RxUtils.OnEvent {
            override fun onEventClick() {
                copyPhotos?.apply {
                    if(imagePaths!!.size > 0){
                        val options = BitmapFactory.Options()
                        var bitmap = BitmapFactory.decodeFile(imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem], options)
                        val degree = BitmapUtil.readPictureDegree(imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                        if (degree != 0) {
                            bitmap = BitmapUtil.rotateBitmap(bitmap, degree)
                        }
                        bitmap?.let {
                            BitmapUtil.rotateImage(-90, it)
                        }?.also {
                            val newFile = CSFileUtilSup.getSaveFile(this@PFPhotoPreviewActivity, System.currentTimeMillis().toString() + ".png")
                            if (BitmapUtil.saveBitmap(it, newFile)) {
                                it.recycle()
                                imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = newFile.absolutePath
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        })

        // Only contentType 2 does anything here. The progress dialog is closed by onError, or by
        // the redWineResult observer after a successful submit.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_immediate_verification), object : RxUtils.OnEvent {
            override fun onEventClick() {
                when(contentType){
                     // Only the first path is submitted, whatever the number of pages.
                     2->{
                         if (dialog == null) {
                             dialog = PFProgressDialogCommonDialog(this@PFPhotoPreviewActivity)
                         }
                         dialog!!.showDialog(supportFragmentManager)
                         // 先压缩图片，再提交识别
                         Luban.with(this@PFPhotoPreviewActivity)
                             .load(photos!!.imagePaths!![0])
                             .ignoreBy(100)
                             .setCompressListener(object : OnCompressListener {
                                 override fun onStart() {
                                 }

                                 // The compressed file is decoded and encoded again as JPEG at
                                 // quality 100. If decoding fails, the stream stays empty and an
                                 // empty array is still sent to asyncAddRedWine.
                                 override fun onSuccess(file: File) {
                                     val byteArrayOutputStream = ByteArrayOutputStream()
                                     BitmapFactory.decodeFile(file.absolutePath)?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                                     mViewModel.asyncAddRedWine(byteArrayOutputStream.toByteArray(),100)
                                     byteArrayOutputStream.close()
                                 }

                                 // A compression failure closes the progress dialog without
                                 // calling the view model.
                                 override fun onError(e: Throwable) {
                                     dialog?.dismiss()
                                 }
                             })
                             .launch()
                     }
                }
            }
        })

        // Mode 2 hides this layout. Modes 1 and 3 return the watermarked Photo when one exists,
        // otherwise photos, with code 1009 in edit mode and 999 otherwise.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_complte), object : RxUtils.OnEvent {
            override fun onEventClick() {
                when (contentType) {
                    0 -> {
                        if (dialog == null) {
                            dialog = PFProgressDialogCommonDialog(this@PFPhotoPreviewActivity)
                        }
                        dialog!!.showDialog(supportFragmentManager)
                        var max = 0
                        // Resets the progress bar to 0 before recognition starts.
                        updateProgress(max)
                        // PhotoPreviewInitListener recognises each page once the service is
                        // open, moves the progress per page and shows the words.
                        CSOcrUtilSup.initOcr(this@PFPhotoPreviewActivity, PhotoPreviewInitListener(this@PFPhotoPreviewActivity, Ref.IntRef()))
                    }
                    1 -> {
                        var intent = Intent()
                        if (marketPhotos != null) {
                            intent.putExtra("photos", marketPhotos)
                        } else {
                            intent.putExtra("photos", photos)
                        }
                        if(isEdit){
                            setResult(1009, intent)
                        }else{
                            setResult(999, intent)
                        }
                        finish()
                    }
                    3 -> {
                        var intent = Intent()
                        if (marketPhotos != null) {
                            intent.putExtra("photos", marketPhotos)
                        } else {
                            intent.putExtra("photos", photos)
                        }
                        if(isEdit){
                            setResult(1009, intent)
                        }else{
                            setResult(999, intent)
                        }
                        finish()
                    }
                }
            }
        })
    }


    /**
     * Set from the "isEdit" extra. It hides delete and makes results return with code 1009 instead
     * of 999 or a database insert.
     */
    var isEdit = false
    /**
     * The watermarked copy of photos, built by the watermark dialog. When it is non-null, crop,
     * retake and the rotate panel write to it too, and results return it instead of photos.
     */
    var marketPhotos: Photo? = null
    /**
     * Chooses the mode: 0 text recognition, 1 watermark, 2 image submission to asyncAddRedWine, 3
     * QR text.
     */
    var contentType = 0
    /**
     * One dialog reused for the back warning and both retake prompts.
     */
    private var commonTipDialog: PFCommonTipDialog? = null

    override fun initD() {

    }

    /**
     * Gets the PFCameraViewModel through Koin.
     */
    override fun initVM(): PFCameraViewModel {
        return getViewModel(PFCameraViewModel::class)
    }

    /**
     * A non-null result opens PFPhotoResultActivity with typeResult 0 under request 777. An empty
     * one shows a toast. The progress dialog opened by the recognise button is closed in both
     * cases.
     */
    override fun startObserve() {
        mViewModel.redWineResult.observe(this){
            if (it?.result != null){
                val intent = Intent(this, PFPhotoResultActivity::class.java)
                    .putExtra("typeResult",0)
                    .putExtra("redWineResult", it?.result)
                startActivityForResult(intent, 777)
            }else{
                ToastUtils.showShort("无识别结果")
            }
            dialog?.dismiss()
        }
    }

    private fun showCardTwo() {
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        Glide.with(this).load(photos!!.imagePaths!![0]).into(findViewById<ImageView>(R.id.iv_one))
        if (photos!!.imagePaths!!.size >= 2) {
            Glide.with(this).load(photos!!.imagePaths!![1]).into(findViewById<ImageView>(R.id.iv_two))
        }
        findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_to_left_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * True swaps the pager, index and bottom bar for the crop layer and loads the current page,
     * taken from marketPhotos when it exists. The size check leaves the crop view empty if the
     * index is out of range. False restores the normal layout and clears the crop view's file with
     * null.
     */
    private fun showCorp(status: Boolean) {
        if (status) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.imagePaths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(marketPhotos!!.imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            } else {
                if (photos!!.imagePaths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(photos!!.imagePaths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)
        }
    }
   /**
    * Shows the pager with the rotate panel's bar and hides the two-image scroll view and the
    * bottom buttons. closeLeftTwo reverses each of these.
    */
   private fun showLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    private fun closeLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * A 600/601 reply puts the first returned path at aginIndex in photos and, if present,
     * marketPhotos, then redraws that page. A returned Photo with no paths changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if(requestCode == 600 && resultCode == 601){
                data?.let {
                    // Any exception here, such as the !! on a missing "photos" extra, is caught
                    // and ignored, so the screen stays as it was.
                    val photosSel = data.getParcelableExtra<Photo>("photos")!!
                    if(photosSel.imagePaths != null && photosSel.imagePaths!!.size > 0){
                        photos?.let {
                            it.imagePaths!![aginIndex] = photosSel.imagePaths!![0]
                            if(marketPhotos != null){
                                marketPhotos!!.imagePaths!![aginIndex] = photosSel.imagePaths!![0]
                            }
                            mAdapter.notifyItemChanged(aginIndex)
                        }
                    }
                }
            }
            // When the result screen replies 779, this screen closes with 999 and no data.
            if(requestCode == 777  && resultCode == 779){
                setResult(999)
                finish()
            }

        }catch (e:Exception){

        }

    }

    /**
     * Index that a retake result replaces. It is public and starts at 0.
     */
    var aginIndex = 0
    /**
     * Progress dialog shared by recognition, red wine submission and saving. It is created on
     * first use, and updateProgress only draws on it while it is showing.
     */
    var dialog: PFProgressDialogCommonDialog? = null

    /**
     * Draws text onto one page and stores it as a new PNG at that index of marketPhotos, so
     * marketPhotos must already hold a path list. It returns true only when the file saved. On
     * success the source bitmap is recycled; on save failure the watermarked bitmap is recycled
     * instead; when addWatermark gives null, nothing is recycled and false is returned. The
     * watermark handler ignores the result.
     */
    fun addMarket(bitmap: Bitmap, text: String, index: Int): Boolean {
        val waterBitmap: Bitmap? = BitmapUtil.addWatermark(this@PFPhotoPreviewActivity, bitmap, text)
        waterBitmap?.let {
            bitmap.recycle()
            val newFile = CSFileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + ".png")
            Log.v("fiflepath", photos!!.imagePaths!![0])
            Log.v("fiflepathMarket", marketPhotos!!.imagePaths!![0])
            var yy = BitmapUtil.saveBitmap(it, newFile)
            if (yy) {
                marketPhotos!!.imagePaths!![index] = newFile.absolutePath
                Log.v("fiflepath", photos!!.imagePaths!![0])
                Log.v("fiflepathMarket", marketPhotos!!.imagePaths!![0])
                return true
            } else {
                it.recycle()
            }
        }
        return false

    }

    /**
     * Named after its own class, so inside the watermark handler that name refers to this field.
     */
    private var PFEditContentDialog: PFEditContentDialog? = null

    /**
     * Same rule as the back arrow: mode 3 leaves at once, others confirm first.
     */
    override fun onBackPressed() {
        if (contentType != 3) {
            showBackTip()
        } else {
            finish()
        }
    }

    /**
     * Confirming finishes with no result set, so unsaved edits are dropped.
     */
    private fun showBackTip(){
        if (commonTipDialog == null) {
            commonTipDialog = PFCommonTipDialog(this@PFPhotoPreviewActivity, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog?.apply {
            setConfirmListen(object : PFCommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    finish()
                }
            })
            show()
            setTitle("提示")
            setType("返回将放弃已拍摄页面，确认返回吗？")
        }
    }

    /**
     * Stores the current Photo as a CacheItem. The type is contentType, uri is cardType or ""
     * when absent, and path is a JSON array of the paths, e.g. ["a.png","b.png"]. The "save_insert"
     * tag is what the observer in showIdentifyTextDialog waits for.
     */
    private fun insertFile() {
        photos?.let {
            // The bar moves once per path, e.g. 1/3, 2/3, 3/3 for three images, using the page
            // count in updateProgress.
            updateProgress(0)
            val item = CacheItem()
            val time = System.currentTimeMillis()
            item.enabled = false
            val json = arrayListOf<String>()
            item.title = it.title
            item.createdAt = time
            item.count = 0
            // The record keeps the mode in type and cardType in uri.
            item.type = contentType
            item.uri = cardType ?: ""
            for (i in 0 until it.imagePaths!!.size) {
                json.add(it.imagePaths!![i])
                updateProgress(i + 1)
            }
            item.path = Gson().toJson(json)
            mViewModel.insertFile(item,"save_insert")
        }
    }
    var identifyTextDialogMT: PFIdentifyTextDialogCommonDialog? = null
    /**
     * The dialog is built once around the identifyText list, which later OCR runs clear and refill
     * in place. clickType 0 asks to leave, 1 saves, 4 moves to the next page and 3 to the previous
     * one.
     */
    internal fun showIdentifyTextDialog(currentType:Int) {
        if(identifyTextDialogMT == null){
            identifyTextDialogMT = PFIdentifyTextDialogCommonDialog(this@PFPhotoPreviewActivity,identifyText)
        }
        identifyTextDialogMT?.apply {
            showDialog(supportFragmentManager)
            setOnSelectButtonListener(object : PFIdentifyTextDialogCommonDialog.OnSelectActionListener {
                override fun sure(clickType: Int) {
                    when (clickType) {
                        0 -> {
                            showBackTip()
                        }

                        1 -> {
                            //保存
                            photos?.let {
                                if(this@PFPhotoPreviewActivity.dialog == null){
                                    this@PFPhotoPreviewActivity.dialog = PFProgressDialogCommonDialog(this@PFPhotoPreviewActivity)
                                }
                                this@PFPhotoPreviewActivity.dialog!!.showDialog(this@PFPhotoPreviewActivity.supportFragmentManager)
                                // Edit mode skips the database and returns the Photo at once with
                                // code 1009, setting the "isrefresh" flag.
                                if(isEdit){
                                        this@PFPhotoPreviewActivity.dialog?.dismiss()
                                        MmkvUtil.set("isrefresh", true)
                                        var intent = Intent()
                                       if (marketPhotos != null) {
                                           intent.putExtra("photos", marketPhotos)
                                       } else {
                                           intent.putExtra("photos", photos)
                                       }
                                     setResult(1009, intent)
                                     finish()
                                }else{
                                    // Otherwise the record is inserted and an observer waits for
                                    // the view model's filePath to report "save_insert" before it
                                    // closes.
                                    insertFile()
                                    mViewModel.filePath.observe(this@PFPhotoPreviewActivity){
                                        if(it == "save_insert"){
                                            this@PFPhotoPreviewActivity.dialog?.dismiss()
                                            MmkvUtil.set("isrefresh", true)
                                            var intent = Intent()
                                            // currentType 2 returns an empty intent and 5 returns
                                            // the Photo, both with 999. Any other value finishes
                                            // without setting a result.
                                            when(currentType){
                                                2->{
                                                    setResult(999, intent)
                                                }
                                                5->{
                                                    if (marketPhotos != null) {
                                                        intent.putExtra("photos", marketPhotos)
                                                    } else {
                                                        intent.putExtra("photos", photos)
                                                    }
                                                    setResult(999, intent)
                                                }
                                            }
                                            finish()
                                        }
                                    }
                                }
                            }
                        }

                        4 -> {
                            findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
                        }

                        3 -> {
                            findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
                        }

                    }
                }
            })
        }

    }
    /**
     * Draws progress only while the dialog's inner dialog exists and is showing, always out of the
     * photos page count. For example, position 2 with three paths shows 2 of 3.
     */
    fun updateProgress(position:Int){
        if(dialog != null && dialog!!.dialog != null && dialog!!.dialog!!.isShowing){
            dialog!!.updateProgress(position,photos!!.imagePaths!!.size)
        }
    }
}
