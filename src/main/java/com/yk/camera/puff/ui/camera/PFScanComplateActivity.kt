/*
 * Shows the photos of one stored scan entry and lets the user rename, re-edit, extend, delete or
 * export them. The entry arrives as a Photo in the intent, while its saved record is fetched by id
 * in initD. That record may be the root CacheItem (level 0), an item in the root's subtitle JSON
 * (level 1), or an item in a child's subtitle JSON (level 2), and initD stores where it sits in
 * childPositon and childTwoPositon. Every change edits the entry at its level, reserialises each
 * parent's subtitle up to fileDaoBean and saves the whole root under a string tag that the
 * matching filePath observer waits for.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFPhotoComplateAdapter
import com.yk.camera.puff.adapter.PFPhotoComplateChooseAdapter
import com.yk.camera.puff.ui.translate.PFPhotoAlbumBean
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog
import com.yk.camera.puff.dialogutils.PFProgressDialogCommonDialog
import com.yk.camera.puff.dialogutils.PFShareDialogCommonDialog
import com.yk.camera.puff.ui.base.PFBaseVMActivity
import com.yk.camera.puff.ui.zsscan.CSShareFileScan
import com.yk.camera.puff.util.FileUtils
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.ToastUtils
import com.yk.camera.puff.vm.PFCameraViewModel

import java.io.File
import java.lang.reflect.Type

import app.data.repository.cache.CacheItem
import com.scan.app.common.util.ImageSaver

import kotlinx.android.synthetic.main.pf_activity_photo_scan_complate.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 完成界面
 */
class PFScanComplateActivity : PFBaseVMActivity<PFCameraViewModel>() {

    /**
     * Entry shown on this screen, read from the "photos" extra; its paths, title, level and id
     * drive every action, and most handlers dereference it with !!, so it must be present.
     */
    private var photos: Photo? = null

    private var progressDialog: PFProgressDialogCommonDialog? = null

    private var shareDialog: PFShareDialogCommonDialog? = null

    /**
     * Root record returned by queryFile; it is the object saved on every change, even when the
     * shown entry is nested inside its subtitle JSON.
     */
    private var fileDaoBean: CacheItem = CacheItem()
    /**
     * Level-1 items parsed from fileDaoBean.subtitle; for a nested entry this also holds its
     * siblings, and the whole list is reserialised into fileDaoBean.subtitle on each save.
     */
    private var childDatas: MutableList<CacheItem> = mutableListOf()
    /**
     * Level-2 items parsed from childDatas[childPositon].subtitle once initD finds the match;
     * filled only for level-2 entries.
     */
    private var childTwoDatas: MutableList<CacheItem> = mutableListOf()
    private var childTwoPositon = 0//第二层位置
    private var childPositon = 0//第一层位置
    private var level = 0//层级

    /**
     * Id read from the "id" extra and passed to queryFile; 0 when the extra is absent.
     */
    private var fileId = 0

    /**
     * Type of the matched record, copied in initD; isAdd checks it, and the edit and camera
     * screens receive it.
     */
    private var contentType = 0

    /**
     * The matched record's uri value, which isAdd compares against card type names.
     */
    private var cardType: String? = null

    override fun initVM(): PFCameraViewModel = getViewModel()

    override fun setLayoutId(): Int = R.layout.pf_activity_photo_scan_complate

    /**
     * Binds the header, reads the intent, and wires the batch, delete, edit, add and share
     * buttons; the stored record is loaded later in initD.
     */
    override fun initV(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setImageResource(R.mipmap.pf_icon_back)
        iv_back.setOnClickListener { finish() }
        tv_right.text = "批量"
        ry_photo.adapter = mAdapter
        // The intent carries the Photo under "photos" and the stored record's id under "id".
        intent?.let {
            photos = it.getParcelableExtra("photos")
            fileId = it.getIntExtra("id", 0)
            photos?.let {
                level = it.level
                tv_title.text = it.title
                // An entry with null or empty paths leaves the main list adapter without data.
                if (it.paths != null && it.paths!!.size > 0) {
                    mAdapter.setNewInstance(it.paths)
                }
            }
        }
        // The same button serves two states, told apart by its text: the first tap enters batch
        // mode and relabels it, and later taps select all. showOld restores the first label.
        tv_right.setOnClickListener {
            if (tv_right.text.toString().trim() == "批量") {
                //批量多选
                ry_photo_choose.visibility = View.VISIBLE
                rly_photo.visibility = View.GONE
                tv_left.text = "取消"
                tv_left.visibility = View.VISIBLE
                iv_back.visibility = View.GONE
                tv_title.text = "已选择0项"
                tv_right.text = "全选"
                ly_buttom.visibility = View.GONE
                tv_delete.visibility = View.VISIBLE
                ry_photo_choose.adapter = adapter
                isSelectorNumber = 0
                // The selection list is rebuilt from photos.paths each time batch mode starts, so
                // index i in paths matches index i in photos.paths, which the delete loops below
                // depend on.
                paths = mutableListOf()
                photos!!.paths?.let { list ->
                    for (i in 0..list.size - 1) {
                        val pFPhotoAlbumBean = PFPhotoAlbumBean()
                        pFPhotoAlbumBean.path = list[i]
                        pFPhotoAlbumBean.isChoose = false
                        pFPhotoAlbumBean.isShowChoose = false
                        paths.add(pFPhotoAlbumBean)
                    }

                }
                adapter.setNewInstance(paths)
                // After updateItems, the item's isChoose flag decides whether the count rises or
                // falls, so isSelectorNumber follows the checked items; e.g. checking two and
                // unchecking one leaves 1.
                adapter.setOnItemChildClickListener { madapter, view, position ->
                    if (view.id == R.id.iv_choose) {
                        adapter.updateItems(position)
                        if (paths.get(position).isChoose) {
                            isSelectorNumber += 1
                        } else {
                            isSelectorNumber -= 1
                        }
                        tv_title.text = "已选择图片" + isSelectorNumber + "张"
                    }
                }
            } else {
                // Select all sets the count to the list size, which makes the delete handler take
                // its remove-the-whole-entry branch.
                isSelectorNumber = paths.size
                tv_title.text = "已选择" + isSelectorNumber + "项"
                adapter.updateAllItems(true)
            }
        }
        tv_left.setOnClickListener { showOld() }
        val tv_delete = findViewById<TextView>(R.id.tv_delete)
        // Deletion has two outcomes: when the count equals the list size the whole entry is
        // removed and the screen closes; otherwise only the checked photos are removed from the
        // stored path list and the screen returns to normal mode.
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (photos != null) {
                    if (isSelectorNumber == paths.size) {
                        // At level 0 the whole record is deleted through deleteFile, but only when
                        // the root's createdAt equals the entry id; otherwise no request is sent.
                        if (level == 0 && fileDaoBean.createdAt == photos!!.id) {
                            getMViewModel().deleteFile(fileDaoBean, "delete_all")
                            getMViewModel().filePath.observe(this@PFScanComplateActivity,
                                {
                                    // The callback only acts when the value equals the tag passed
                                    // to deleteFile just above, so the two strings must stay
                                    // spelled the same.
                                    if (it == "delete_all") {
                                        // Each successful save in this screen sets the stored
                                        // "isrefresh" flag to true before it updates the UI.
                                        MmkvUtil.set("isrefresh", true)
                                        finish()
                                    }
                                })
                        } else if (level == 1) {
                            // The index check keeps removeAt inside the list, e.g. when childDatas
                            // is empty and childPositon is still 0.
                            if (childDatas.size > childPositon) {
                                childDatas.removeAt(childPositon)
                                val gson = Gson()
                                fileDaoBean.subtitle = gson.toJson(childDatas)
                                getMViewModel().saveCache(fileDaoBean, "delete_iamge")
                                getMViewModel().filePath.observe(this@PFScanComplateActivity,
                                    {
                                        if (it == "delete_iamge") {
                                            MmkvUtil.set("isrefresh", true)
                                            finish()
                                        }
                                    })
                            }
                        } else if (level == 2) {
                            if (childTwoDatas.size > childTwoPositon) {
                                val gson = Gson()
                                childTwoDatas.removeAt(childTwoPositon)
                                // After the level-2 item is removed, both parent layers are
                                // reserialised so the saved root carries the change: the
                                // grandchild list goes into the child's subtitle, and the child
                                // list goes into the root's subtitle.
                                childDatas[childPositon].subtitle = gson.toJson(childTwoDatas)
                                fileDaoBean.subtitle = gson.toJson(childDatas)
                                getMViewModel().saveCache(fileDaoBean, "delete_iamge")
                                getMViewModel().filePath.observe(this@PFScanComplateActivity,
                                    {
                                        if (it == "delete_iamge") {
                                            MmkvUtil.set("isrefresh", true)
                                            finish()
                                        }
                                    })
                            }
                        }
                    } else {
                        // A partial delete at level 0 works on the root's own path JSON; when that
                        // JSON is null or empty nothing is removed, but the save below still runs.
                        if (level == 0 && !fileDaoBean.path.isNullOrEmpty()) {
                            val listTypeP: Type =
                                object : TypeToken<List<String>>() {}.type
                            val gsonP = Gson()
                            // The stored path list is parsed into a mutable list so entries can be
                            // removed by value.
                            val daopaths =
                                gsonP.fromJson<MutableList<String>>(fileDaoBean.path, listTypeP)
                            // Walks photos.paths from the end so removing index a does not shift
                            // the indices still to visit; e.g. with [A, B, C] and B, C checked, a
                            // = 2 removes C and a = 1 removes B, leaving [A]. The inner loop also
                            // runs backwards over the stored list, matching by path string.
                            for (a in photos!!.paths!!.size - 1 downTo 0) {
                                if(paths.get(a).isChoose){
                                    for (b in daopaths.size - 1 downTo 0){
                                        if(paths.get(a).path!! == daopaths.get(b)){
                                            daopaths.removeAt(b)
                                            photos!!.paths!!.removeAt(a)
                                        }
                                    }
                                }
                            }
                            // The shortened list is written back as JSON onto the root, which is
                            // the object saveCache persists.
                            fileDaoBean.path = gsonP.toJson(daopaths)
                        }else if (level == 1) {
                            if (childDatas.size > childPositon) {
                                if (!childDatas.get(childPositon).path.isNullOrEmpty()) {
                                    val listTypeP: Type =
                                        object : TypeToken<List<String>>() {}.type
                                    val gsonP = Gson()
                                    val daopaths =
                                        gsonP.fromJson<MutableList<String>>(
                                            childDatas.get(
                                                childPositon
                                            ).path, listTypeP
                                        )
                                    for (a in photos!!.paths!!.size - 1 downTo 0) {
                                        if(paths.get(a).isChoose){
                                            for (b in daopaths.size - 1 downTo 0){
                                                if(paths.get(a).path!! == daopaths.get(b)){
                                                    daopaths.removeAt(b)
                                                    photos!!.paths!!.removeAt(a)
                                                }
                                            }
                                        }
                                    }
                                    // The child's path JSON is updated first, then the whole child
                                    // list is reserialised into the root's subtitle.
                                    childDatas.get(childPositon).path = gsonP.toJson(daopaths)
                                    fileDaoBean.subtitle = gsonP.toJson(childDatas)
                                }
                            }

                        } else if (level == 2) {
                            if (childTwoDatas.size > childTwoPositon) {
                                if (!childTwoDatas.get(childTwoPositon).path.isNullOrEmpty()) {
                                    val listTypeP: Type =
                                        object : TypeToken<List<String>>() {}.type
                                    val gsonP = Gson()
                                    val daopaths =
                                        gsonP.fromJson<MutableList<String>>(
                                            childTwoDatas.get(
                                                childTwoPositon
                                            ).path, listTypeP
                                        )
                                    for (a in photos!!.paths!!.size - 1 downTo 0) {
                                        if(paths.get(a).isChoose){
                                            for (b in daopaths.size - 1 downTo 0){
                                                if(paths.get(a).path!! == daopaths.get(b)){
                                                    daopaths.removeAt(b)
                                                    photos!!.paths!!.removeAt(a)
                                                }
                                            }
                                        }
                                    }
                                    // Same order as the level-1 case, one layer deeper: grandchild
                                    // path, then child subtitle, then root subtitle.
                                    childTwoDatas.get(childTwoPositon).path = gsonP.toJson(daopaths)
                                    childDatas.get(childPositon).subtitle = gsonP.toJson(childTwoDatas)
                                    fileDaoBean.subtitle = gsonP.toJson(childDatas)
                                }
                            }

                        }
                        // One save covers all three levels, since each branch above has already
                        // folded its change into fileDaoBean.
                        getMViewModel().saveCache(fileDaoBean, "delete_iamge")
                        getMViewModel().filePath.observe(this@PFScanComplateActivity,
                            {
                                if (it == "delete_iamge") {
                                    MmkvUtil.set("isrefresh", true)
                                    // After a partial delete the screen returns to normal mode
                                    // instead of closing, and the main list is redrawn from the
                                    // now shorter photos.paths.
                                    showOld()
                                    mAdapter.notifyDataSetChanged()
                                }
                            })


                    }
                }
            }
        })
        val tv_edit = findViewById<TextView>(R.id.tv_edit)
        RxUtils.doubleClick(tv_edit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the preview editor with request code 1008; onActivityResult accepts its
                // reply only with result code 1009.
                startActivityForResult(
                    Intent(
                        this@PFScanComplateActivity,
                        PFPhotoPreviewActivity::class.java
                    ).putExtra("photos", photos)
                        .putExtra("contentType", contentType)
                        .putExtra("cardType", cardType)
                        .putExtra("isEdit", true), 1008
                )
            }
        })
        val tv_add = findViewById<TextView>(R.id.tv_add)
        RxUtils.doubleClick(tv_add, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // An entry holds at most 20 photos, and the camera is told how many more it may
                // take; e.g. 17 existing photos allow 3. Replies arrive with request 600 and
                // result 601.
                if (photos!!.paths!!.size < 20) {
                    startActivityForResult(
                        Intent(
                            this@PFScanComplateActivity,
                            PFCameraNewActivity::class.java
                        ).putExtra("contentType", contentType)
                            .putExtra("isagin", 2)
                            .putExtra("isSelectorqNumber", 20 - photos!!.paths!!.size)
                            .putExtra("cardType", cardType),
                        600
                    )
                } else {
                    ToastUtils.showShort("当前已有20张图片，不可继续添加")
                }
            }
        })
        val tv_share = findViewById<TextView>(R.id.tv_share)
        RxUtils.doubleClick(tv_share, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The share dialog reports a position: 0 saves a PDF, 1 saves images to the
                // gallery, 2 hands the files to another app, and 3 renames the entry using the
                // dialog's text.
                shareDialog = PFShareDialogCommonDialog(this@PFScanComplateActivity, photos!!.title)
                shareDialog!!.showDialog(supportFragmentManager)
                shareDialog!!.setOnSelectSaveListener(object : PFShareDialogCommonDialog.OnSelectSaveListener {
                    override fun save(position: Int, content: String) {
                        if (position == 0) {
                            checkAndRequestPermission2(1)
                        } else if (position == 1) {
                            checkAndRequestPermission2(2)
                        } else if (position == 2) {
                            // A single photo is passed as one File and several as a list, matching
                            // the two forms of openFileByApp used here.
                            if (photos!!.paths!!.size == 1) {
                                CSShareFileScan.openFileByApp(
                                    this@PFScanComplateActivity,
                                    File(photos!!.paths!![0])
                                )
                            } else {
                                val files = mutableListOf<File>()
                                for (i in 0..photos!!.paths!!.size - 1) {
                                    files.add(File(photos!!.paths!![i]))
                                }
                                CSShareFileScan.openFileByApp(
                                    this@PFScanComplateActivity,
                                    files
                                )
                            }
                        } else if (position == 3) {
                            updateNameDao(content)
                        }
                    }
                })
            }
        })


    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2(type: Int) {
        // Requests the storage permissions in ss1, then runs the export named by type: 1 writes
        // every photo into one PDF, and 2 copies each photo into the media store.
        val rxPermissions = RxPermissions(this@PFScanComplateActivity)
        // requestEachCombined yields one combined result, granted only when every requested
        // permission is granted.
        rxPermissions.requestEachCombined(*ss1).subscribe { permission ->
            if (permission.granted) {
                if (type == 1) {
                    // Every image is passed to imageToPDF with the same output file, named by the
                    // current time, so all pages go to that one file.
                    var savePdfPath: String =
                        FileUtils.getRootPath()
                            .getPath() + "/" + resources.getString(R.string.app_name)
                    val file = File(savePdfPath + "/" + System.currentTimeMillis() + ".pdf")
                    for (i in 0..photos!!.paths!!.size - 1) {
                        CSShareFileScan.imageToPDF(photos!!.paths!![i], file.absolutePath)

                        // The success toast appears once, after the last image, and only if the
                        // PDF file exists by then.
                        if (i == photos!!.paths!!.size - 1) {
                            if (file.exists()) {
                                ToastUtils.showShort("保存本地成功")
                            }
                        }
                    }

                } else if (type == 2) {
                    // Unlike the PDF branch, this one creates the target folder before writing
                    // into it.
                    val picPath =
                        FileUtils.getRootPath()
                            .getPath() + "/" + resources.getString(R.string.app_name)
                    for (i in 0..photos!!.paths!!.size - 1) {
                        if (!File(picPath).exists()) {
                            File(picPath).mkdirs();
                        }
                        // Each copy is named by the current time plus the loop index, so photos
                        // saved in the same millisecond still get distinct names, such as
                        // <millis>_0.png and <millis>_1.png.
                        val f = File(picPath, System.currentTimeMillis().toString() + "_" + i + ".png");
                        ImageSaver.saveImage(photos!!.paths!![i], f.absolutePath)
                        val values = ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        // A media store row is created with the file name and PNG type, then the
                        // saved file's bytes are copied into the stream opened for that row.
                        val uri = contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )!!;
                        contentResolver.openOutputStream(uri)!!.use { f.inputStream().use { input -> input.copyTo(it) } }
                        // A media scanner broadcast is also sent for the file's own path.
                        sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + f.absolutePath)
                            )
                        );
                    }
                    ToastUtils.showShort("保存成功")
                }
            } else {
                // Both kinds of denial lead to the same dialog, which points to the app settings.
                if (permission.shouldShowRequestPermissionRationale) {
                    // At least one denied permission without ask never again
                    showWaringDialog()
                } else {
                    // At least one denied permission with ask never again
                    // Need to go to the settings
                    showWaringDialog()
                }
            }

        }
    }

    private var permissionDialog: PFPermissionsTipDialog? = null
    /**
     * The dialog is created once and reused; its confirm button opens this app's details page in
     * the system settings.
     */
    private fun showWaringDialog() {
        if (permissionDialog == null) {
            permissionDialog = PFPermissionsTipDialog(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object :
            PFPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                // Request code 799 has no matching branch in onActivityResult.
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    /**
     * Selection items built when batch mode starts, one for each path in photos.paths and in the
     * same order.
     */
    private var paths: MutableList<PFPhotoAlbumBean> = mutableListOf()
    override fun initD() {
        val bean = getMViewModel()
        showProgressDialog()
        // The progress dialog stays up until the photoBean observer below either fills in the
        // state or closes the screen.
        getMViewModel().queryFile(fileId)
        bean.photoBean.observe(this@PFScanComplateActivity,
            {
                // A null result means the record no longer exists, so the screen shows a toast and
                // closes.
                if (it != null) {
                    fileDaoBean = it
                    if (level == 0) {
                        contentType = fileDaoBean.type
                        cardType = fileDaoBean.uri
                    } else if (level == 1) {
                        // For a level-1 entry the root's subtitle holds the child list; the child
                        // whose createdAt equals the entry's id is the one shown, and its index is
                        // kept for later writes.
                        val listTypeChild: Type =
                            object : TypeToken<List<CacheItem>>() {}.type
                        val gson = Gson()
                        if (!fileDaoBean.subtitle.isNullOrEmpty()) {
                            childDatas =
                                gson.fromJson<MutableList<CacheItem>>(
                                    fileDaoBean.subtitle,
                                    listTypeChild
                                )
                        } else {
                            childDatas = mutableListOf()
                        }
                        if (childDatas.size > 0) {
                            for (i in 0..childDatas.size - 1) {
                                if (childDatas.get(i).createdAt == photos!!.id) {
                                    childPositon = i
                                    contentType = childDatas[i].type
                                    cardType = childDatas[i].uri
                                    break
                                }
                            }
                        }
                    } else if (level == 2) {
                        val gson = Gson()
                        val listTypeChild: Type =
                            object : TypeToken<List<CacheItem>>() {}.type
                        if (!fileDaoBean.subtitle.isNullOrEmpty()) {
                            childDatas =
                                gson.fromJson<MutableList<CacheItem>>(
                                    fileDaoBean.subtitle,
                                    listTypeChild
                                )
                        } else {
                            childDatas = mutableListOf()
                        }
                        if (childDatas.size > 0) {
                            // For a level-2 entry each child's subtitle is parsed in turn and
                            // searched for the entry id. The labelled break stops both loops at
                            // the first match, leaving childTwoDatas holding the list that
                            // contains it.
                            outer@ for (i in 0..childDatas.size - 1) {

                                if (!childDatas.get(i).subtitle.isNullOrEmpty()) {
                                    childTwoDatas =
                                        gson.fromJson<MutableList<CacheItem>>(
                                            childDatas.get(i).subtitle,
                                            listTypeChild
                                        )
                                }
                                if (childTwoDatas.size > 0) {
                                    for (j in 0..childTwoDatas.size - 1) {
                                        if (childTwoDatas[j].createdAt == photos!!.id) {
                                            childTwoPositon = j
                                            childPositon = i
                                            contentType = childTwoDatas[j].type
                                            cardType = childTwoDatas[j].uri
                                            break@outer
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // The add button is shown only when isAdd allows more photos for this content
                    // type.
                    if (isAdd()) {
                        findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                    }
                    progressDialog?.dismiss()
                } else {
                    progressDialog?.dismiss()
                    ToastUtils.showShort("当前文件已被删除")
                    finish()
                }

            })

    }


    /**
     * Plain documents (contentType 0) may grow to 20 photos. Type 1 may also grow to 20, but only
     * when cardType is one of the five listed card names. Any other type, or a null cardType,
     * gives false; e.g. type 0 with 19 photos gives true, and with 20 gives false.
     */
    private fun isAdd(): Boolean {
        if (contentType == 0) {
            return photos!!.paths!!.size < 20
        } else if (contentType == 1) {
            cardType?.let {
                if (it.equals("卡证") || it.equals("护照") || it.equals("户口本") || it.equals("银行卡") || it.equals(
                        "驾驶证"
                    )
                ) {
                    return photos!!.paths!!.size < 20
                }
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Selection-list adapter, created on first use when batch mode starts.
     */
    private val adapter by lazy { PFPhotoComplateChooseAdapter(this) }
    /**
     * Number of checked items in batch mode, kept in step with paths by the item click listener
     * and by select all.
     */
    private var isSelectorNumber = 0

    /**
     * Restores the normal header and hides the selection list; the checked state in paths is left
     * as is and rebuilt the next time batch mode starts.
     */
    private fun showOld() {
        tv_left.text = ""
        tv_left.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        tv_title.text = photos!!.title
        tv_right.text = "批量"
        ly_buttom.visibility = View.VISIBLE
        tv_delete.visibility = View.GONE
        ry_photo_choose.visibility = View.GONE
        rly_photo.visibility = View.VISIBLE
    }

    /**
     * Reuses one progress dialog instance, creating it on the first call.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = PFProgressDialogCommonDialog(this, 1)
        }
        progressDialog!!.showDialog(supportFragmentManager)
    }

    /**
     * Main photo list adapter, fed from photos.paths.
     */
    private val mAdapter by lazy { PFPhotoComplateAdapter(this) }
    override fun startObserve() {

    }

    /**
     * Applies results from the camera (600/601, new photos added) and from the editor (1008/1009,
     * list replaced), then saves the full path list through updateDaoImage. Any exception raised
     * while doing so is caught and dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val photoscas = data.getParcelableExtra("photos") as Photo
                // New paths are added to the shared list; e.g. 18 existing photos plus 2 new ones
                // gives 20, which hides the add button below.
                photos!!.paths!!.addAll(photoscas.paths!!)
                mAdapter.notifyDataSetChanged()
                photos?.let {
                    showProgressDialog()
                    // A copy of the full list is saved, not just the new paths.
                    val listP: MutableList<String> = mutableListOf()
                    for (i in 0..it.paths!!.size - 1) {
                        listP.add(it.paths!![i])
                    }
                    updateDaoImage(listP)
                    if (listP.size == 20) {
                        findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                    }
                }
            }
            if (requestCode == 1008 && resultCode == 1009 && data != null) {
                val photoscas = data.getParcelableExtra("photos") as Photo
                // The editor's reply replaces the list instead of adding to it.
                photos!!.paths = mutableListOf()
                photos!!.paths!!.addAll(photoscas.paths!!)
                mAdapter.setNewInstance(photos!!.paths)
                photos?.let {
                    showProgressDialog()
                    val listP: MutableList<String> = mutableListOf()
                    for (i in 0..it.paths!!.size - 1) {
                        listP.add(it.paths!![i])
                    }
                    updateDaoImage(listP)
                }

            }
        } catch (e: Exception) {
        }

    }

    /**
     * Writes the path list as JSON into the record at the entry's level, reserialises each parent
     * up to fileDaoBean, and saves; if a stored index is out of range, nothing is written.
     */
    private fun updateDaoImage(path: MutableList<String>) {
        if (level == 0) {
            val gson = Gson()
            fileDaoBean.path = gson.toJson(path)
            updateImagesAction(fileDaoBean)
        } else if (level == 1) {
            if (childDatas.size > childPositon) {
                val gson = Gson()
                childDatas.get(childPositon).path = gson.toJson(path)
                fileDaoBean.subtitle = gson.toJson(childDatas)
                updateImagesAction(fileDaoBean)
            }
        } else if (level == 2) {
            if (childTwoDatas.size > childTwoPositon) {
                if (childDatas.size > childPositon) {
                    val gson = Gson()
                    childTwoDatas.get(childTwoPositon).path = gson.toJson(path)
                    childDatas.get(childPositon).subtitle = gson.toJson(childTwoDatas)
                    fileDaoBean.subtitle = gson.toJson(
                        childDatas
                    )
                    updateImagesAction(fileDaoBean)
                }
            }
        }
    }

    /**
     * Saves the root under its own tag; its observer closes the progress dialog opened in
     * onActivityResult.
     */
    private fun updateImagesAction(CacheItem: CacheItem) {
        getMViewModel().saveCache(CacheItem, "complate_update_images")
        getMViewModel().filePath.observe(this@PFScanComplateActivity,
            {
                if (it == "complate_update_images") {
                    MmkvUtil.set("isrefresh", true)
                    progressDialog?.dismiss()
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * The title is written at the entry's level and re-serialised up to fileDaoBean. The screen
     * title and photos.title change only after the save callback returns "complate_update_name".
     */
    private fun updateNameDao(content: String) {
        if (level == 0) {
            fileDaoBean.title = content
            getMViewModel().saveCache(fileDaoBean, "complate_update_name")
            getMViewModel().filePath.observe(this@PFScanComplateActivity,
                {
                    if (it == "complate_update_name") {
                        MmkvUtil.set("isrefresh", true)
                        photos!!.title = content
                        tv_title.text = content
                    }
                })

        } else if (level == 1) {
            // Out-of-range indices skip the rename entirely: no save and no title change.
            if (childDatas.size > childPositon) {
                childDatas[childPositon].title = content
                val gson = Gson()
                fileDaoBean.subtitle = gson.toJson(childDatas)
                getMViewModel().saveCache(fileDaoBean, "complate_update_name")
                getMViewModel().filePath.observe(this@PFScanComplateActivity,
                    {
                        if (it == "complate_update_name") {
                            MmkvUtil.set("isrefresh", true)
                            photos!!.title = content
                            tv_title.text = content
                        }
                    })
            }

        } else if (level == 2) {
            // Level 2 needs both stored indices in range before the grandchild's title is set.
            if (childTwoDatas.size > childTwoPositon) {
                if (childDatas.size > childPositon) {
                    childTwoDatas[childTwoPositon].title = content
                    val gson = Gson()
                    childDatas[childPositon].subtitle = gson.toJson(childTwoDatas)
                    fileDaoBean.subtitle = gson.toJson(childDatas)
                    getMViewModel().saveCache(fileDaoBean, "complate_update_name")
                    getMViewModel().filePath.observe(this@PFScanComplateActivity,
                        {
                            if (it == "complate_update_name") {
                                MmkvUtil.set("isrefresh", true)
                                photos!!.title = content
                                tv_title.text = content
                            }
                        })
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Storage permissions requested before either export, passed to requestEachCombined with the
     * spread operator.
     */
    val ss1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
