/*
 * Shows a scanned Photo taken from the launching intent, lets the user rename it, choose where to
 * file it, copy its images into the gallery, share them as images or as a PDF, and finally save it
 * as a CacheItem record through PFCameraViewModel. The destination picker's callback stores the
 * record list, level, positon, childPositon and child lists in fields, and toComplate reads them
 * later. From those fields toComplate either inserts a new top-level record or adds the scan to a
 * JSON child list kept in a parent's subtitle and then updates that parent. One progress dialog is
 * shared by the complete and PDF paths, and updateProgress scales its value against the photo's
 * image count. toNext waits for the view model's LiveData reply, then opens PFScanComplateActivity
 * unless contentType is 5, and finishes.
 */
package com.yk.camera.puff.ui.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.RelativeLayout
import app.data.repository.cache.CacheItem
import com.app.data.repository.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.camera.puff.R
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFEditContentDialog
import com.yk.camera.puff.dialogutils.PFFileButtomDialogCommonDialog
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog
import com.yk.camera.puff.dialogutils.PFProgressDialogCommonDialog
import com.yk.camera.puff.ui.base.PFBaseVMActivity
import com.yk.camera.puff.ui.translate.PFCommonTipDialog
import com.yk.camera.puff.ui.zsscan.CSShareFileScan
import com.yk.camera.puff.util.FileUtils
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.ToastUtils
import com.yk.camera.puff.vm.PFCameraViewModel
import java.io.File
import kotlinx.android.synthetic.main.activity_scan_save.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PFScanSaveActivity : PFBaseVMActivity<PFCameraViewModel>() {

    /**
     * Created on first use by toComplate or the PDF button, then reused; updateProgress changes it
     * only while its inner dialog is showing.
     */
    private var dialog: PFProgressDialogCommonDialog? = null
    /**
     * Set from the picker callback, and after an insert it is replaced by the value from fileSize;
     * sent as the "id" extra to PFScanComplateActivity.
     */
    private var savedId: Int = 0
    /**
     * Read from the "contentType" extra (default 0) and stored as each record's type; the value 5
     * skips the completion screen.
     */
    private var contentType: Int = 0
    private var permissionDialog: PFPermissionsTipDialog? = null
    /**
     * Parcelable from the "photos" extra; the rename dialog changes its title, and saving writes
     * its id and level before it is passed on.
     */
    private var photos: Photo? = null
    /**
     * Set true only in toComplate; toNext navigates and finishes only when it is true.
     */
    private var isComplate: Boolean = false
    private var isLoad: Boolean = false
    private var PFEditContentDialog: PFEditContentDialog? = null
    private var cardType: String? = null
    /**
     * Chosen in the picker: 0 inserts a new top-level record, 1 adds to the parent at positon, 2
     * adds under the child at childPositon of that parent.
     */
    private var level: Int = 0
    private var positon: Int = 0
    /**
     * Indexes childDatas, the parent's enabled children, not the full childDatasAll list.
     */
    private var childPositon: Int = 0
    /**
     * The parent's full child list from the picker, enabled and disabled entries alike.
     */
    private var childDatasAll: MutableList<CacheItem>? = mutableListOf()
    private var childTwoDatasAll: MutableList<CacheItem> = mutableListOf()
    /**
     * Record list from the picker; while it is empty, toComplate inserts a top-level record
     * whatever level holds.
     */
    private var datas: MutableList<CacheItem> = mutableListOf()
    private val childDatas: MutableList<CacheItem> = mutableListOf()
    private var fileButtomDialog: PFFileButtomDialogCommonDialog? = null
    private var commonTipDialog: PFCommonTipDialog? = null
    val ss1 = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2(i: Int) {
        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits one answer for both permissions in ss1, so this handler runs
        // once: granted only when both are.
        rxPermissions.requestEachCombined(*ss1).subscribe { permission ->
            if (permission.granted) {
                if (i == 1) {
                    saveAlbum()
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                showWaringDialog()
            } else {
                showWaringDialog()
            }
        }
    }


    /**
     * For each image, the file is copied into a folder named after the app under the root path, a
     * MediaStore image row is created, the copy's bytes are streamed into that row's uri, and a
     * scan of the copy is broadcast. Progress goes 0, 1, 2, 3 for three images, but shows only if
     * the shared dialog is already open.
     */
    private fun saveAlbum() {
        photos ?: return
        val rootDir = FileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
        updateProgress(0)
        for ((num, i) in photos!!.images.withIndex()) {
            updateProgress(num + 1)
            // Checked on each pass; the folder is created on the first pass only.
            if (!File(rootDir).exists()) {
                File(rootDir).mkdirs()
            }
            // The file name is the current time in milliseconds and the image's index.
            val startFile = File(rootDir, "${System.currentTimeMillis()}_$num.png")
            ImageUtils.copyImage(photos!!.images[num], startFile.absolutePath)

            val values = ContentValues()
            //文件路径
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, startFile.name)
            //文件格式
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            //添加图片到系统数据库
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            contentResolver.openOutputStream(uri)!!.use { startFile.inputStream().use { input -> input.copyTo(it) } }
            //通知图库更新
            sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + startFile.absolutePath))
            )
        }
        // Shown once, after every image has been handled.
        ToastUtils.showShort("保存成功")
    }

    private fun showWaringDialog() {
        // The dialog is reused, but its listener is set again on each call.
        if (permissionDialog == null) {
            permissionDialog = PFPermissionsTipDialog(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object : PFPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", packageName, null)
                // Opens this app's system details page so the user can grant storage access;
                // request code 799.
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    /**
     * Leaves at once without saving; used by the back arrow and the back key.
     */
    private fun showBackTip() {
        finish()
    }

    private fun showView() {
        toComplate()
    }

    /**
     * Shows the progress dialog and sets isComplate before branching, so the LiveData reply that
     * toNext waits for can navigate.
     */
    private fun toComplate() {
        if (dialog == null) {
            dialog = PFProgressDialogCommonDialog(this)
        }
        dialog!!.showDialog(supportFragmentManager)
        updateProgress(0)
        isComplate = true
        if (datas.size > 0) {
            if (level == 0) {
                insertFile()
            } else if (level == 1) {
                // Level 1 entry: count 1, and photos.id takes the same createdAt timestamp, so the
                // scan passed on carries the record's id.
                val datas = CacheItem().apply {
                    enabled = false
                    title = photos!!.title
                    createdAt = System.currentTimeMillis()
                    photos!!.id = createdAt!!
                    count = 1
                    photos!!.level = 1
                    type = contentType
                    uri = cardType ?: ""
                }
                val paths = mutableListOf<String>()
                for ((num, i) in photos!!.images.withIndex()) {
                    paths.add(photos!!.images[num])
                    updateProgress(num + 1)
                }
                // The record's path is the JSON array of image paths, e.g. ["a.png","b.png"] for
                // two images.
                var json = Gson().toJson(paths)
                datas.path = json
                childDatas.add(datas)
                childDatasAll?.add(datas)
                // The parent's subtitle becomes the JSON of childDatasAll with the new entry
                // added, or of childDatas when childDatasAll is null.
                json = Gson().toJson(if (childDatasAll == null) childDatas else childDatasAll!!)
                // positon must be a valid index into datas; the parent is changed in place and
                // then sent for update.
                this.datas[positon].subtitle = json
                updateFile(this.datas[positon])
            } else if (level == 2) {
                // Level 2 entry, nested one step deeper under a child of the parent.
                val datas = CacheItem().apply {
                    enabled = false
                    title = photos!!.title
                    createdAt = System.currentTimeMillis()
                    photos!!.id = createdAt!!
                    count = 2
                    photos!!.level = 2
                    type = contentType
                    uri = cardType ?: ""
                }
                val paths = mutableListOf<String>()
                for ((num, i) in photos!!.images.withIndex()) {
                    paths.add(photos!!.images[num])
                    updateProgress(num + 1)
                }
                val json = Gson().toJson(paths)
                datas.path = json
                var type = object : TypeToken<List<CacheItem>>() {}.type
                // The chosen child keeps its own children as JSON in its subtitle; an empty
                // subtitle starts a new list.
                val childTwoDatas: MutableList<CacheItem> = if (!TextUtils.isEmpty(childDatas[childPositon].subtitle)) {
                    Gson().fromJson<MutableList<CacheItem>>(childDatas[childPositon].subtitle, type)
                } else {
                    mutableListOf()
                }
                childTwoDatas.add(datas)
                // The new entry is appended and the child's list is written back to JSON.
                this.childDatas[childPositon].subtitle = Gson().toJson(childTwoDatas)
                // Disabled entries of childDatasAll are appended after the enabled ones. With [A
                // enabled, B disabled, C enabled], childDatas [A, C] becomes [A, C, B], and that
                // list becomes the parent's subtitle.
                if (childDatasAll != null) {
                    for ((num, i) in childDatasAll!!.withIndex()) {
                        if (!childDatasAll!![num].enabled) {
                            childDatas.add(childDatasAll!![num])
                        }
                    }
                }
                this@PFScanSaveActivity.datas[positon].subtitle = Gson().toJson(childDatas)
                updateFile(this.datas[positon])
            }
        } else {
            insertFile()
        }
    }

    /**
     * The "save_update" tag makes toNext act only on the filePath reply.
     */
    private fun updateFile(datas: CacheItem) {
        mViewModel.updateRecord(datas, "save_update")
        toNext("save_update")
    }

    /**
     * Both observers are registered on each call, tied to this activity's lifecycle, and only the
     * one whose tag matches eventMsg acts. filePath answers updates; fileSize answers inserts and
     * also carries the new record id.
     */
    private fun toNext(eventMsg: String) {
        mViewModel.filePath.observe(this) {
            if (eventMsg == "save_update") {
                MmkvUtil.set("isrefresh", true)
                dialog?.dismiss()
                if (isComplate == true) {
                    if (contentType != 5) {
                        startActivity(
                            Intent(this, PFScanComplateActivity::class.java).putExtra("id", savedId)
                                .putExtra("photos", photos)
                        )
                    }
                    finish()
                }
            }
        }
        mViewModel.fileSize.observe(this) {
            if (eventMsg == "save_id_insert") {
                // The inserted record's id arrives through fileSize and is converted to Int for
                // the "id" extra.
                savedId = it.toInt()
                MmkvUtil.set("isrefresh", true)
                dialog?.dismiss()
                if (isComplate == true) {
                    if (contentType != 5) {
                        startActivity(
                            Intent(this, PFScanComplateActivity::class.java).putExtra("id", savedId)
                                .putExtra("photos", photos)
                        )
                    }
                    finish()
                }
            }

        }
    }

    /**
     * Builds a top-level record: level 0, count 0, and photos.id set to the record's createdAt
     * timestamp.
     */
    private fun insertFile() {
        val datas = CacheItem().apply {
            enabled = false
            title = photos!!.title
            createdAt = System.currentTimeMillis()
            photos!!.id = createdAt!!
            photos!!.level = 0
            count = 0
            type = contentType
            uri = cardType ?: ""
        }
        val paths = mutableListOf<String>()
        for ((num, i) in photos!!.images.withIndex()) {
            paths.add(photos!!.images[num])
            updateProgress(num + 1)
        }
        val json = Gson().toJson(paths)
        datas.path = json
        insertFile(datas)
    }

    /**
     * The "save_id_insert" tag makes toNext act on the fileSize reply and take savedId from it.
     */
    private fun insertFile(datas: CacheItem) {
        mViewModel.insertRecord(datas, "save_id_insert")
        toNext("save_id_insert")

    }

    /**
     * Extras are read before any listener can use photos; the preview expects at least one image,
     * since it loads images[0].
     */
    override fun initV(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl)
        iv_back.setImageResource(R.drawable.img_back_save_icon)

        iv_back.setOnClickListener {
            showBackTip()
        }

        val bundle = intent
        if (bundle != null) {
            photos = bundle.getParcelableExtra("photos")
            contentType = bundle.getIntExtra("contentType", 0)
            cardType = bundle.getStringExtra("cardType")
            photos?.let {
                tv_title.text = it.title
                Glide.with(this).load(it.images[0]).into(iv_photo)
                tv_photo_number.text = "${it.images.size}"
            }
        }

        tv_title.setOnClickListener {
            if (PFEditContentDialog == null) {
                // Created once with the title at that moment; a confirmed empty text changes
                // neither the label nor the photo title.
                PFEditContentDialog = PFEditContentDialog(this, "重命名", "重命名", photos!!.title)
            }
            PFEditContentDialog!!.setConfirmListen(object : PFEditContentDialog.OnClickListen{
                override fun onClickConfrim(content: String) {
                    if (content.length != 0) {
                        tv_title.text = content
                        photos?.let {
                            it.title = content
                        }

                    }
                }
            })
            PFEditContentDialog!!.show()
        }

        tv_save_index.setOnClickListener {
            // A new picker is created on each tap; its save callback fills the fields that
            // toComplate reads.
            fileButtomDialog = PFFileButtomDialogCommonDialog(this, mViewModel)
            fileButtomDialog!!.showNow(supportFragmentManager, "fileButtomDialog")
            fileButtomDialog!!.setOnSelectSaveListener(object : PFFileButtomDialogCommonDialog.OnSelectSaveListener{
                override fun save(
                    MsaveId: Int,
                    mdatas: MutableList<CacheItem>,
                    level: Int,
                    positon: Int,
                    childPositon: Int,
                    mchildDatasAll: MutableList<CacheItem>,
                    mchildTwoDatasAll: MutableList<CacheItem>
                ) {
                    // Fields are overwritten on each pick, so only the last choice is saved.
                    savedId = MsaveId
                    datas = mdatas
                    this@PFScanSaveActivity.level = level
                    this@PFScanSaveActivity.positon = positon
                    this@PFScanSaveActivity.childPositon = childPositon
                    childDatasAll = mchildDatasAll
                    childTwoDatasAll = mchildTwoDatasAll
                    // The label shows the chosen target: the home page at level 0, the parent's
                    // title at level 1, the child's title at level 2.
                    if (this@PFScanSaveActivity.level == 0) {
                        tv_save_index.text = "文档首页"
                    } else if (this@PFScanSaveActivity.level == 1) {
                        tv_save_index.text = mdatas[positon].title.toString()
                    } else {
                        //判断字符是否存在
                        if (!TextUtils.isEmpty(mdatas[positon].subtitle)) {
                            //将json转成对象
                            val type = object : TypeToken<List<CacheItem>>() {}.type
                            // Only enabled entries from the parent's child list are collected into
                            // childDatas, anew on each pick. childPositon indexes that filtered list.
                            childDatas.clear()
                            // Reads the parent's subtitle from datas, which was just set to
                            // mdatas, at the chosen positon.
                            val list =
                                Gson().fromJson<MutableList<CacheItem>>(
                                    this@PFScanSaveActivity.datas[this@PFScanSaveActivity.positon].subtitle, type
                                )
                            if (list.size > 0) {
                                for ((num, i) in list.withIndex()) {
                                    if (list[num].enabled) {
                                        childDatas.add(list[num])
                                    }
                                }
                            }
                            tv_save_index.text = childDatas[this@PFScanSaveActivity.childPositon].title.toString()
                        }
                    }
                }
            })
        }

        RxUtils.doubleClick(tv_save_album, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The argument 1 makes a granted request go on to saveAlbum.
                checkAndRequestPermission2(1)
            }

        })

        RxUtils.doubleClick(tv_share_photo, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (photos != null) {
                    // One image is shared as a single File; more images are shared as a list.
                    if (photos!!.images.size == 1) {
                        CSShareFileScan.openFileByApp(this@PFScanSaveActivity, File(photos!!.images[0]))
                    } else {
                        val array = mutableListOf<File>()
                        for ((num, i) in photos!!.images.withIndex()) {
                            array.add(File(photos!!.images[num]))
                        }
                        CSShareFileScan.openFileByApp(this@PFScanSaveActivity, array)
                    }
                }

            }
        })

        RxUtils.doubleClick(tv_share_pdf, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (photos != null) {
                    val rootDir = FileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
                    // Each run gets a new PDF named after the current time in milliseconds, in the
                    // app folder.
                    val file = File(rootDir + "/" + System.currentTimeMillis() + ".pdf")
                    if (dialog == null) {
                        dialog = PFProgressDialogCommonDialog(this@PFScanSaveActivity)
                    }
                    dialog!!.showDialog(supportFragmentManager)
                    var num2 = 0
                    updateProgress(0)
                    for ((num, i) in photos!!.images.withIndex()) {
                        updateProgress(num + 1)
                        // Every image is passed with the same target path, in order.
                        CSShareFileScan.imageToPDF(photos!!.images[num], file.absolutePath)
                        num2 = num + 1
                    }
                    // num2 equals the image count once the loop has run to the end; the dialog is
                    // then closed and the PDF is opened only if the file exists.
                    if (num2 == photos!!.images.size) {
                        dialog?.dismiss()
                        if (file.exists()) {
                            CSShareFileScan.openPdfByApp(this@PFScanSaveActivity, file)
                        }
                    }
                }
            }
        })

        RxUtils.doubleClick(tv_complate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isLoad) {
                    // Starts the save; isLoad is read here but is not set in the code shown.
                    showView()
                }
            }
        })
    }

    /**
     * Posted to the UI thread so it can be called from any thread; the total is always the photo's
     * image count, e.g. 2 of 3.
     */
    private fun updateProgress(i: Int) {
        runOnUiThread {
            if (dialog != null) {
                dialog!!.let {
                    if (it.dialog != null && it.dialog!!.isShowing) {
                        it.updateProgress(i, photos!!.images.size)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        showBackTip()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initD() {

    }

    override fun startObserve() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_scan_save
    }

    override fun initVM(): PFCameraViewModel {
        // Gets the view model through Koin's Android extension.
        return getViewModel(PFCameraViewModel::class)
    }


}
