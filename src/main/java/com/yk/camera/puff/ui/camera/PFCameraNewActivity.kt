/*
 * Runs a CameraX capture screen whose behaviour depends on the selected function tab
 * (contentType), a retake flag (isagin) and a chosen card type. initCameta reads the launch extras
 * and starts the camera, startObserve builds the tabs and the card list from the view model, and
 * the button handlers route through showCommonTipDialog, which asks for confirmation only while
 * photos holds captured paths. A capture runs takePhoto, then takePicture, then onImageSaved,
 * which appends to photos until numberTip is reached or single mode is on; toPreview then either
 * returns a Photo with result 601 or opens PFPhotoPreviewActivity. Returns arrive in
 * onActivityResult, keyed by request codes 700, 799 and 998 and by result codes 701, 999 and 599.
 * onPause unbinds the camera and onResume binds it again.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFCardTypeAdapter
import com.yk.camera.puff.bean.PFCardTypeBean
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog
import com.yk.camera.puff.ui.base.PFBaseVMActivity
import com.yk.camera.puff.ui.translate.GridView
import com.yk.camera.puff.ui.translate.PFAutoScannerView
import com.yk.camera.puff.ui.translate.PFCommonTipDialog
import com.yk.camera.puff.ui.zsscan.CSFileUtilSup
import com.yk.camera.puff.util.CSQRcodeAnalyzer
import com.yk.camera.puff.util.DateUtils
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.ToastUtils
import com.yk.camera.puff.vm.PFCameraViewModel

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlin.properties.Delegates

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

/**
 * CS新版相机
 */
class PFCameraNewActivity: PFBaseVMActivity<PFCameraViewModel>() {
    /**
     * Null until the provider callback in startCamera builds it, so takePicture throws if the
     * shutter is tapped before then. The flash toggle and the display listener update it only when
     * it is present.
     */
    var imageCapture: ImageCapture? = null
    /**
     * A single background thread that runs the capture callbacks and frame analysis. It is created
     * in initCameta before startCamera can run, and shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set once the provider future completes. onPause uses its presence to decide whether there is
     * anything to unbind, which in turn decides whether onResume binds again.
     */
    private var cameraProvider : ProcessCameraProvider? = null
    /**
     * Zero for a normal session. Any other value means the caller wants photos back, so toPreview
     * and the album result return a Photo with result code 601 instead of opening the preview. The
     * value 1 also hides the single/multiple toggle.
     */
    private var isagin:Int=0
    /**
     * Label of the chosen card type. It is read from the intent only when isagin is non-zero, is
     * otherwise set from the card list, and is passed on to the album and preview screens.
     */
    private var cardType: String?=null
    /**
     * Set by onPause only when a camera provider existed, so onResume binds again only after a
     * real unbind.
     */
    private var isPauese:Boolean=false
    /**
     * Records whether the last bind attached the QR analyzer. showFunciton checks it so that
     * switching to function 3 does not request a new bind when one is already in place.
     */
    private var isQr:Boolean=false
    /**
     * The dialogs are created on first use and then reused. Their listeners are replaced on every
     * show, so they capture the current arguments.
     */
    private var commonTipDialog: PFCommonTipDialog? = null
    private var permissionDialog: PFPermissionsTipDialog? = null
    private var cardTipDialog: PFCommonTipDialog? = null
    /**
     * Absolute paths of the photos captured in this session. Its size drives the confirmation
     * prompts, the multi-shot cap and the count badge. aginOld replaces it with a new list rather
     * than clearing it.
     */
    private var photos = mutableListOf<String>()
    private var preview: Preview? = null
    /**
     * Photo count passed in by the caller. When isagin is non-zero it becomes numberTip, the cap
     * on captures.
     */
    private var isSelectorqNumber=0
    /**
     * Id of the display that shows the preview, filled in after layout. The display listener
     * ignores changes to any other display.
     */
    private var displayId: Int = -1
    /**
     * Number of captures after which multi-shot stops. It is 20 by default and 2 for the
     * two-capture card types in addcardMarket, and it becomes isSelectorqNumber whenever isagin is
     * non-zero.
     */
    var numberTip=20
    private var isLoad=false
    /**
     * Permission sets for checkAndRequestPermission (camera) and for checkAndRequestPermission2
     * (storage, needed by the album).
     */
    val ss = arrayOf(Manifest.permission.CAMERA)
    val ss1 =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    /**
     * True from onResume until onStop or toPreview clears it. onResult ignores QR decodes while it
     * is false.
     */
    private var isResume: Boolean=false
    /**
     * Index of the selected function tab. Values 0 to 3 choose the preview title in toPreview, and
     * 3 also switches the camera to QR analysis.
     */
    var contentType=0
    private val mAdapter: PFCardTypeAdapter by lazy {
        PFCardTypeAdapter(this)
    }
    /**
     * Tab position last accepted by onTabSelected. It lets the listener tell a real tab change
     * from a repeat, and it lets the cancel paths of the prompts restore the highlight.
     */
    var lastTabPosition=0

    override fun setLayoutId(): Int {
        return 2131427371
    }

    override fun initD() {

    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        // initCameta must run first: it loads contentType and isagin from the intent before
        // fetchPage receives them.
        initCameta()
        mViewModel.fetchPage(isagin,contentType)
        // The back arrow uses prompt type 4, which falls through to finish and asks first only if
        // photos were taken.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showCommonTipDialog(4)
        }
        findViewById<ImageView>(R.id.iv_cameta_gril).isSelected=false
        // Toggles the grid overlay. The selected flag is flipped after the branch, so the branch
        // tests the state from before the tap: a selected icon means the grid was showing, and it
        // is now hidden.
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            if(findViewById<ImageView>(R.id.iv_cameta_gril).isSelected){
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(2131492917)
                findViewById<GridView>(R.id.gridview).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(2131492916)
                findViewById<GridView>(R.id.gridview).visibility=View.VISIBLE
            }
            findViewById<ImageView>(R.id.iv_cameta_gril).isSelected=!findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
        findViewById<ImageView>(R.id.iv_cameta_light).run {
            setOnClickListener {
                // Switches between CameraX FLASH_MODE_OFF (2) and FLASH_MODE_ON (1). The new value
                // goes to the live capture use case, and startCamera reads flashMode again
                // whenever it rebuilds.
                if (flashMode == 2) {
                    flashMode = 1
                } else {
                    flashMode = 2
                }
                imageCapture?.flashMode = flashMode
            }
        }
        findViewById<TextView>(R.id.rb_take_single).run {
            setOnClickListener {
                showCommonTipDialog(1)
            }
        }

        findViewById<RadioButton>(R.id.rb_take_more).run {
            setOnClickListener {
                showCommonTipDialog(2)
            }
        }
        // album_button is the general entry and asks for storage permission before opening the
        // album.
        RxUtils.doubleClick(findViewById<TextView>(R.id.album_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission2()
            }
        })
        // album_button_one, shown in card mode, opens the album directly and also passes the card
        // type. Its 701 result is handled in onActivityResult.
        RxUtils.doubleClick(findViewById<TextView>(R.id.album_button_one), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(this@PFCameraNewActivity, PFPhotoAlbumActivity::class.java)
                    .putExtra("isagin",isagin)
                    .putExtra("cardType",cardType)
                    .putExtra("contentType",contentType)
                    .putExtra("isSelectorqNumber",isSelectorqNumber),700)
            }
        })
        // Ends a multi-shot series early and sends the photos collected so far to toPreview.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_more_next), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPreview()
                findViewById<TabLayout>(R.id.tab_function).visibility=View.VISIBLE
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_card_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showCommonTipDialog(7)
            }
        })
        // Captures only when camera permission is already granted. Otherwise it requests
        // permission, and a grant starts the camera without taking a picture, so the user must tap
        // again.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.take_photo_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (ContextCompat.checkSelfPermission(
                        this@PFCameraNewActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    takePhoto()
                } else {
                    checkAndRequestPermission()
                }
            }
        })
        // Card selection reacts only in a normal session (isagin 0). Picking a card stores its
        // type and resets the capture state through aginOld. It then shows the camera and the card
        // back button and hides the tab bar.
        mAdapter.setOnItemChildClickListener {baseQuickAdapter, view, i ->
            if (view.id == R.id.iv_select&&isagin==0) {
                mAdapter.updateItem(i)
                cardType=(mAdapter.data[i] as PFCardTypeBean).type!!
                aginOld()
                findViewById<LinearLayout>(R.id.ly_camera).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_card_back).visibility=View.VISIBLE
                findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
            }
        }
    }


    /**
     * 显示功能
     * pennedIndex 指定显示
     */
    fun showFunciton(pennedIndex:Int){
        // With -1 the tab bar is restored from contentType. For functions 0 and 1 it highlights
        // tab 0 in retake mode or the contentType tab otherwise, then selects the contentType tab;
        // for any other function the bar is hidden. Any other index only recolours tabNames so
        // that index is highlighted. Both paths expect tabNames to already hold the tabs that
        // addTab fills in order.
        if(pennedIndex==-1){
            findViewById<TabLayout>(R.id.tab_function).visibility = View.VISIBLE
            if(contentType==0||contentType==1){
                tabNames[if(contentType==0||contentType==1){
                    if(isagin!=0){
                        0
                    }else{
                        contentType
                    }
                }else{
                    contentType
                }].setTextColor(resources.getColor(com.baidu.ocr.sdk.R.color.colorAccent))
                findViewById<TabLayout>(R.id.tab_function).getTabAt(contentType)?.select()
            }else{
                findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
            }
        }else{
            for (index in tabNames.indices) {
                if (pennedIndex == index) {
                    tabNames[index].setTextColor(resources.getColor(com.baidu.ocr.sdk.R.color.colorAccent))
                } else {
                    tabNames[index].setTextColor(resources.getColor(2131034172))
                }
            }
        }
        // Lays out the controls for the current function. Function 0 and the default branch differ
        // only in whether the single/multiple toggle can show. Function 3 hides the capture
        // controls and shows the scanner overlay instead.
        when(contentType){
            0->{
                findViewById<ImageView>(R.id.iv_cameta_light).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility=View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility=View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility=View.GONE
                findViewById<TextView>(R.id.album_button).visibility=View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(resources.getColor(2131034184))
                // Outside retake mode the cap returns to 20 and the toggle shows. In retake mode
                // the cap is the caller's count and single mode is forced.
                if(isagin!=1){
                    numberTip=20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.VISIBLE
                }else{
                    numberTip=isSelectorqNumber
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
                    findViewById<TextView>(R.id.rb_take_single).isSelected=true
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
                }
            }
            3->{
                // A bind is requested only when the QR analyzer is not already attached.
                // checkAndRequestPermission starts the camera, and startCamera chooses the
                // analyzer from the contentType already set here.
                if(!isQr){
                    checkAndRequestPermission()
                }
                findViewById<ImageView>(R.id.iv_cameta_light).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility=View.GONE
                findViewById<FrameLayout>(R.id.fy_more).visibility=View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility=View.GONE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility=View.GONE
                findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
                findViewById<PFAutoScannerView>(R.id.scanner_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_card_back).visibility=View.GONE
                findViewById<TextView>(R.id.album_button).visibility=View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(resources.getColor(2131034196))
            }
            else->{
                findViewById<ImageView>(R.id.iv_cameta_light).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_cameta_gril).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.fy_more).visibility=View.INVISIBLE
                findViewById<LinearLayout>(R.id.ly_camera).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.ry_child_function).visibility=View.GONE
                findViewById<TextView>(R.id.tv_card_back).visibility=View.GONE
                findViewById<TextView>(R.id.album_button).visibility=View.VISIBLE
                findViewById<TextView>(R.id.album_button_one).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.layout_card_market).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(resources.getColor(2131034184))
                // In this branch the toggle stays hidden either way. Only numberTip and the forced
                // single mode differ.
                if(isagin!=1){
                    numberTip=20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
                }else{
                    numberTip=isSelectorqNumber
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
                    findViewById<TextView>(R.id.rb_take_single).isSelected=true
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
                }
            }
        }
    }



    /**
     * 重置拍摄状态
     */
    fun aginOld(isClosed: Boolean = false){
        // Discards the captured paths and returns the controls to single mode. photos gets a new
        // list, so a list already handed to a Photo keeps its contents.
        photos = mutableListOf()
        // When multi-shot was active, showMorePhoto runs on the now empty list so the badge reads
        // 0.
        if(findViewById<RadioButton>(R.id.rb_take_more).isSelected){
            findViewById<FrameLayout>(R.id.fy_more).visibility=View.INVISIBLE
            showMorePhoto()
        }
        findViewById<TextView>(R.id.tv_take_more_tip).visibility=View.GONE
        findViewById<FrameLayout>(R.id.fy_more).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.rb_take_single).isSelected=true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
        findViewById<TextView>(R.id.rb_take_single).run {
            setTextColor(this@PFCameraNewActivity.resources.getColor(2131034159))
            setBackgroundResource(2131165425)
        }
        findViewById<RadioButton>(R.id.rb_take_more).run {
            setTextColor(this@PFCameraNewActivity.resources.getColor(2131034184))
            setBackgroundResource(2131034360)
        }
        findViewById<TextView>(R.id.rb_take_single).visibility=View.VISIBLE
        findViewById<RadioButton>(R.id.rb_take_more).visibility=View.VISIBLE
    }

    /**
     * 显示图标
     */
    private fun showCardMarket(it: String, isAgin:Boolean=true) {
        // Used when a caller supplies a known card type. It selects multi-shot, shows the card
        // list and the camera, and hides the tab bar, the tip and the toggle. With isAgin false
        // the card back button is hidden but keeps its layout space.
        findViewById<TextView>(R.id.rb_take_single).isSelected=false
        findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
        if(isAgin){
            findViewById<TextView>(R.id.tv_card_back).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_card_back).visibility=View.INVISIBLE
        }
        findViewById<TextView>(R.id.album_button).visibility=View.GONE
        findViewById<TextView>(R.id.album_button_one).visibility=View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_more).visibility=View.GONE
        findViewById<RecyclerView>(R.id.ry_child_function).visibility=View.VISIBLE
        findViewById<TabLayout>(R.id.tab_function).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly_camera).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
        addcardMarket(it)
    }

    /**
     * 切换拍摄类型
     * type
     */
    private fun updateSingleType(type:Int){
        // Type 1 selects single mode and any other value selects multiple. The two buttons swap
        // the same pair of text colour and background resources, so exactly one of them looks
        // selected.
        if(type==1){
            findViewById<TextView>(R.id.rb_take_single).isSelected=true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
            findViewById<TextView>(R.id.rb_take_single).run {
                setTextColor(this@PFCameraNewActivity.resources.getColor(2131034159))
                setBackgroundResource(2131165425)
            }
            findViewById<RadioButton>(R.id.rb_take_more).run {
                setTextColor(this@PFCameraNewActivity.resources.getColor(2131034184))
                setBackgroundResource(2131034360)
            }
        }else{
            findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
            findViewById<TextView>(R.id.rb_take_single).isSelected=false
            findViewById<RadioButton>(R.id.rb_take_more).run {
                setTextColor(this@PFCameraNewActivity.resources.getColor(2131034159))
                setBackgroundResource(2131165425)
            }
            findViewById<TextView>(R.id.rb_take_single).run {
                setTextColor(this@PFCameraNewActivity.resources.getColor(2131034184))
                setBackgroundResource(2131034360)
            }
        }
    }

    /**
     * 添加图标
     */
    private fun addcardMarket(it: String){
        // Sets the overlay image and numberTip for a card label. The two "(双拼)" labels and "身份证"
        // allow 2 captures and the other labels allow 20. Only "卡证(双拼)" shows tv_number. A label
        // that is not listed leaves the image and numberTip unchanged.
        when (it) {
            "银行卡" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492915)
                numberTip=20
            }
            "护照" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492945)
                numberTip=20
            }
            "户口本" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492950)
                numberTip=20
            }
            "户口本(双拼)" -> {
                numberTip=2
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492949)
            }
            "身份证" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492927)
                numberTip=2
            }
            "卡证" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492950)
                numberTip=20
            }
            "驾驶证" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492952)
                numberTip=20
            }
            "卡证(双拼)" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492950)
                numberTip=2
            }
            "行驶证" -> {
                findViewById<TextView>(R.id.tv_number).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_market).setImageResource(2131492952)
                numberTip=20
            }
        }
        // In retake mode the toggle is hidden and single mode is forced. For any non-zero isagin
        // the caller's count then overrides the cap set above; for example, a label allowing 2
        // with isSelectorqNumber 5 ends with numberTip 5.
        if(isagin==1){
            findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
            findViewById<TextView>(R.id.rb_take_single).isSelected=true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
        }
        if(isagin!=0){
            numberTip=isSelectorqNumber
        }
    }


    /**
     * 启动相机
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEachCombined emits one result for the whole set. A grant starts the camera, and
        // both denial branches show the same dialog, which leads to the app settings screen.
        RxPermissions(this)
            .requestEachCombined(*this.ss)
            .subscribe { permission ->
                if (permission.granted) {
                    //授权成功，启动相机
                    this.startCamera()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
    }


    /**
     * 启动相册
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        // On a storage grant the album opens with request code 700. Unlike album_button_one, no
        // card type is passed here.
        RxPermissions(this)
            .requestEachCombined(*this.ss1)
            .subscribe { permission ->
                if (permission.granted) {
                   startActivityForResult(Intent(this, PFPhotoAlbumActivity::class.java)
                       .putExtra("isagin",isagin)
                       .putExtra("isSelectorqNumber",isSelectorqNumber)
                       .putExtra("contentType",contentType),700)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
    }


    /**
     * 显示警告dialog
     */
    private fun showWaringDialog() {
        // The settings intent uses request code 799. onActivityResult answers that code by
        // requesting camera permission again, whichever permission led here.
        if (permissionDialog == null) {
            permissionDialog = PFPermissionsTipDialog(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object : PFPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri

                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }


    /**
     * 显示返回弹框
     */
    fun showCommonTipDialog(type: Int, functionIndex:Int=0) {
        // Runs the action for a prompt type. Type 0 switches to tab functionIndex, 1 and 2 choose
        // single or multiple mode, and 3 and 7 reset the capture state; any other value, such as 4
        // from the back controls, finishes the activity. With photos captured the user must
        // confirm first, because every action except 1 and 2 discards them; with none, the action
        // runs at once.
        if (photos!=null&&photos.size>0) {
            // The dialog is built once with the message for the type of that first call. setType
            // after show puts in the message for the current type, and both listeners are set
            // again on every call.
            if(commonTipDialog == null){
                commonTipDialog = PFCommonTipDialog(this, "提示", if(type==0)"切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？")
            }
            commonTipDialog!!.setConfirmListen(object : PFCommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    if(type==1||type==2 ){
                        updateSingleType(type)
                        ToastUtils.showShort(if(type==1)"启用单张拍摄" else "启用多张拍摄")
                    }else if(type==3){
                        aginOld()
                        findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
                        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                        findViewById<TabLayout>(R.id.tab_function).visibility = View.VISIBLE
                    } else if(type==7){
                        aginOld()
                        findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
                    }else if(type==0){
                        contentType=functionIndex
                        aginOld()
                        if(functionIndex == -1){
                            showFunciton(-1)
                        }else{
                            showFunciton(functionIndex)
                        }
                    }else{
                        this@PFCameraNewActivity.finish()
                    }
                }
            })
            commonTipDialog!!.setCancleListen(object : PFCommonTipDialog.OnCancleClickListen {
                override fun onClickCancle() {
                    // For a tab switch, onTabSelected has already moved lastTabPosition to the new
                    // tab, so cancelling sets it back to contentType. The rest is handed to
                    // PFCameraNewActivityTipCancelListener.
                    if(type==0){
                        lastTabPosition=contentType
                        PFCameraNewActivityTipCancelListener(type, this@PFCameraNewActivity).onClickCancle()
                    }else if(type==1||type==2 ){
                        findViewById<TabLayout>(R.id.tab_function).visibility=View.VISIBLE
                        lastTabPosition= findViewById<TabLayout>(R.id.tab_function).selectedTabPosition
                    }else if(type==3){
                        // Re-highlights and reselects the tab at lastTabPosition. That selection
                        // reaches onTabSelected with an unchanged position, so it does nothing
                        // there.
                        findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
                        tabNames[lastTabPosition].setTextColor(resources.getColor(com.baidu.ocr.sdk.R.color.colorAccent))
                        findViewById<TabLayout>(R.id.tab_function).getTabAt(lastTabPosition)?.select()
                    }else if(type==7){
                        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_card_back).visibility=View.VISIBLE
                        findViewById<TabLayout>(R.id.tab_function).visibility = View.GONE
                    }
                }
            })
            commonTipDialog!!.show()
            commonTipDialog!!.setType(if(type==0)"切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？")
        }else{
            if(type==1||type==2 ){
                updateSingleType(type)
                ToastUtils.showShort(if(type==1)"启用单张拍摄" else "启用多张拍摄")
            }else if(type==3){
                aginOld()
                findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                findViewById<TabLayout>(R.id.tab_function).visibility = View.VISIBLE
            } else if(type==7){
                aginOld()
                findViewById<RadioButton>(R.id.rb_take_more).isSelected=true
            }else if(type==0){
                // With no photos a tab switch applies at once. showFunciton gets the new index, so
                // it recolours the tabs and lays out the controls for that function.
                contentType=functionIndex
                aginOld()
                showFunciton(contentType)
            }else{
                this@PFCameraNewActivity.finish()
            }
        }
    }

    /**
     * 显示提示
     */
    private fun showTakeCardTipDialog(type:String){
        // Stores the first card type and shows the tip. Confirming resets the capture state and
        // shows the camera and the card back button in place of the tab bar.
        this.cardType=type
        if(cardTipDialog==null){
            cardTipDialog= PFCommonTipDialog(this,"","与打印A4纸扫描相同，可直接用于开户申请、事务办理",false,"开始制作")
        }
        cardTipDialog!!.setConfirmListen(object : PFCommonTipDialog.OnClickListen{
            override fun onClickConfrim() {
                aginOld(true)
                this@PFCameraNewActivity.findViewById<LinearLayout>(R.id.ly_camera).visibility=View.VISIBLE
                this@PFCameraNewActivity.findViewById<TextView>(R.id.tv_card_back).visibility=View.VISIBLE
                this@PFCameraNewActivity.findViewById<TabLayout>(R.id.tab_function).visibility=View.GONE
            }

        })
        cardTipDialog!!.show()
    }

    /**
     * 准备拍照
     */
    private fun takePhoto() {
        // In multi-shot mode a capture is refused once photos already holds numberTip paths. With
        // numberTip 2, a third tap shows the limit toast instead of taking a picture.
        if(findViewById<RadioButton>(R.id.rb_take_more).isSelected){
            if(photos!=null&&photos.size==numberTip){
                findViewById<LinearLayout>(R.id.rg_single_more).visibility=View.GONE
                ToastUtils.showShort("最多支持拍摄${numberTip}张")
                return
            }
        }
        takePicture()
    }

    /**
     * Delegated to PFCameraNewActivityLightObserver, built with 2 and this activity. Every read
     * and write of flashMode goes through that delegate.
     */
    private var flashMode: Int by PFCameraNewActivityLightObserver(2, this)

    /**
     * Releases the executor from initCameta, the display listener it registered, and the
     * orientation listener enabled in onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Shut down our background executor
        cameraExecutor.shutdown()
        // Unregister the display and orientation listeners
        displayManager.unregisterDisplayListener(displayListener)
        orientationEventListener.disable()
    }

    /**
     * Handles returns from settings (799) and the album (700 with result 701). Results 999 and 599
     * are matched by result code alone, whichever screen sent them. Any exception inside, such as
     * a failed cast of the photos extra, is caught and dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try{
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 799) {
                checkAndRequestPermission()
            }
            // In retake mode an album pick goes straight back to the caller with result 601.
            // Otherwise it opens the preview, and aginOld clears the local capture state because
            // the album supplied the photos.
            if(requestCode==700&&resultCode==701){
                if (data != null) {
                    val photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                    if(isagin!=0){
                        val intent =  Intent()
                        intent.putExtra("photos", photo)
                        setResult(601, intent)
                        finish()
                    }else{
                        startActivityForResult(Intent(this@PFCameraNewActivity, PFPhotoPreviewActivity::class.java)
                            .putExtra("photos", photo)
                            .putExtra("contentType",contentType)
                            .putExtra("cardType",cardType),998)
                        aginOld()
                        if(contentType==1){
                            findViewById<TabLayout>(R.id.tab_function).visibility=View.VISIBLE
                        }
                    }
                }
            }

            // For functions 0 and 2, result 999 closes the screen. For functions 1 and 3, the
            // returned Photo is forwarded to PFScanSaveActivity with contentType before closing,
            // and only when data is present.
            if(resultCode==999){
                when(contentType){
                    0->{
                        finish()
                    }
                    1->{
                        if (data != null) {
                            val photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                            val intent = Intent(this@PFCameraNewActivity, PFScanSaveActivity::class.java)
                                .putExtra("photos",photo)
                                .putExtra("contentType",contentType)
                            startActivity(intent)
                            finish()
                        }
                    }
                    2->{
                        finish()
                    }
                    3->{
                        if (data != null) {
                            val photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                            val intent = Intent(this@PFCameraNewActivity, PFScanSaveActivity::class.java)
                                .putExtra("photos",photo)
                                .putExtra("contentType",contentType)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            }
            if(resultCode==599){
                finish()
            }
        }catch (ex: Exception){

        }
    }


    /**
     * 拍摄任务
     */
    private fun takePicture() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: throw IllegalStateException(
            "Camera initialization failed."
        )
        // Mirroring is switched off in the saved metadata. Each capture goes to a new file named
        // from the current time in milliseconds, in the location chosen by
        // CSFileUtilSup.getSaveFile.
        val metadata = ImageCapture.Metadata().apply {
            isReversedHorizontal = false
        }
        val theFile=CSFileUtilSup.getSaveFile(
            this@PFCameraNewActivity,
            "${System.currentTimeMillis()}.png"
        )
        // Create output options object which contains file + metadata
        val fileOut =
            ImageCapture.OutputFileOptions.Builder(theFile)
                .setMetadata(metadata)
                .build()
        // Setup image capture listener which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            fileOut,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // A failed capture is only logged. photos and the UI stay unchanged, so the user
                // can tap again.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The callback runs on cameraExecutor, so list and view updates move to the UI
                    // thread. The series goes to preview once it reaches numberTip or single mode
                    // is on. Otherwise the toggle is hidden and the multi-shot badge shows the new
                    // count and thumbnail.
                    runOnUiThread {
                        photos.add(theFile.absolutePath)
                        if(photos!=null&&photos.size==numberTip||findViewById<TextView>(R.id.rb_take_single).isSelected){
                            toPreview()
                        }else{
                            findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.rb_take_single).visibility=View.GONE
                            findViewById<RadioButton>(R.id.rb_take_more).visibility=View.GONE
                            findViewById<FrameLayout>(R.id.fy_more).visibility=View.VISIBLE
                            showMorePhoto()
                        }
                    }
                }
            })
    }

    /**
     *显示拍摄多张
     */
    private fun showMorePhoto() {
        // Shows the count and loads the newest path into the thumbnail with Glide. An empty list
        // sets the count to 0 and leaves the image as it was.
        findViewById<TextView>(R.id.tv_phone_number).text=photos.size.toString()
        if (photos != null && photos.size > 0) {
            Glide.with(this).load(photos[photos.size-1]).into(findViewById<ImageView>(R.id.iv_top_phone))
        }
    }

    /**
     * 预览界面
     */
    private fun toPreview(path:String?=null) {
        // isResume is cleared first so that further QR decodes cannot open a second preview. In
        // retake mode the paths go back to the caller with result 601. Otherwise a Photo titled by
        // contentType plus a formatted timestamp goes to the preview with request code 998.
        isResume=false
        if(isagin!=0){
            val photo= Photo(photos)
            val intent =  Intent()
            intent.putExtra("photos", photo)
            setResult(601, intent)
            finish()
        }else{
            val currentTime = System.currentTimeMillis()
            var title = ""
            var filePath: String?= null
            when (contentType) {
                0 -> {
                    title = "拍图识字"
                }
                1 -> {
                    title = "添加水印"
                }
                2 -> {
                    title = "红酒识别"
                }
                // Only the QR function passes path, the decoded text from onResult. It becomes
                // toatlPath, and an empty value is stored as null.
                3 -> {
                    title = "扫描二维码"
                    filePath=path
                }
            }
            if(!isLoad){
                val photo=Photo(
                    photos,
                    title,
                    title + DateUtils.convertMsToDate1(currentTime),
                    cardType?:"",
                    0,
                    currentTime,
                    toatlPath = if(filePath.isNullOrEmpty()) null else filePath
                )
                // The session resets before the preview starts, so the camera screen is empty if
                // the user returns. The Photo keeps the list it was given, because aginOld assigns
                // a new list.
                aginOld()
                val intent  = Intent(this@PFCameraNewActivity, PFPhotoPreviewActivity::class.java)
                    .putExtra("photos", photo)
                    .putExtra("contentType",contentType)
                    .putExtra("cardType",cardType)
                startActivityForResult(intent, 998)
            }
        }
    }

    /**
     * 二维码识别结果
     */
    private fun onResult(result: String?) {
        // Passed to CSQRcodeAnalyzer in startCamera. A result counts only while the screen is
        // resumed and on function 3, so decodes after leaving the screen or switching functions
        // are ignored.
        if (!result.isNullOrEmpty() && isResume && contentType == 3) {
            toPreview(result)
        }
    }

    override fun onBackPressed() {
        showCommonTipDialog(4)
    }

    /**
     * Releases the camera while paused. isPauese is set only when a provider exists, so onResume
     * binds again only what was unbound.
     */
    override fun onPause() {
        super.onPause()
        cameraProvider?.let {
            isPauese=true
            it.unbindAll()
        }
    }

    override fun onStart() {
        super.onStart()
        orientationEventListener.enable()
    }

    /**
     * Binds again only after a pause unbound the camera and only with camera permission.
     * startCamera rebuilds the use cases, so the analyzer again follows contentType.
     */
    override fun onResume() {
        super.onResume()
        isResume=true
        if (isPauese) {
            if (ContextCompat.checkSelfPermission(
                    this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            }
            isPauese=false
        }
    }

    override fun onStop() {
        super.onStop()
        isResume=false
    }

    /**
     * Binds preview, capture and analysis to the back camera once the provider future completes,
     * with the listener running on the main thread. All three use cases target 1080x1920. Capture
     * mode 0 is CameraX's maximize-quality mode, and the flash starts from flashMode.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                // An interrupted or failed future shows a toast and leaves the camera unbound.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }
            // Rotation comes from the display of the preview view, or ROTATION_0 when the view is
            // not attached yet.
            val rotation = if (findViewById<PreviewView>(R.id.camera_view).getDisplay() != null) {
                findViewById<PreviewView>(R.id.camera_view).display.rotation
            } else {
                Surface.ROTATION_0
            }

            // CameraProvider
            val cameraProvider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            // CameraSelector
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Preview
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            // ImageCapture
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(0)
                .setFlashMode(this.flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            // Each frame must be closed before CameraX delivers the next one, so outside the QR
            // function the analyzer closes each frame at once.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080,1920))
                .setTargetRotation(rotation)
                .build()
            // Default analyzer: hand each frame straight back
            imageAnalyzer.setAnalyzer(this.cameraExecutor) { image ->
                image.close()
            }
            // For function 3, frames go to CSQRcodeAnalyzer, which reports through onResult, and
            // isQr records that this bind uses it.
            if(contentType==3){
                imageAnalyzer.setAnalyzer(
                    this.cameraExecutor,
                    CSQRcodeAnalyzer(this::onResult))
                isQr=true
            }else{
                imageAnalyzer.setAnalyzer(this.cameraExecutor) { image ->
                    image.close()
                }
                isQr=false
            }
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            // Bind use cases to camera
            try {
                // unbindAll just above clears any earlier bind, so each call starts from an empty
                // set of use cases. The surface provider is attached after binding, and a bind
                // failure is only logged.
                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview!!,
                    imageCapture!!,
                    imageAnalyzer
                )
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_view).surfaceProvider)
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Created lazily. initCameta registers displayListener on it, and onDestroy unregisters it.
     */
    private val displayManager : DisplayManager by lazy { getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Keeps the capture rotation in step with the display that hosts the preview. Events for
        // other displays are skipped.
        override fun onDisplayChanged(displayId: Int) {
            findViewById<PreviewView>(R.id.camera_view)?.let {
                if (displayId == this@PFCameraNewActivity.displayId) {
                    imageCapture?.targetRotation = it.display.rotation
                }
            }
        }
    }

    /** initialize on start */
    private val orientationEventListener by lazy {
        // Enabled in onStart and disabled in onDestroy. It sorts the raw sensor angle into Surface
        // rotations; for example, 100 degrees gives ROTATION_90 and 330 gives ROTATION_0.
        object : OrientationEventListener(this@PFCameraNewActivity) {

            var orientation: Int = ORIENTATION_UNKNOWN
                private set

            var isPortrait: Boolean = true
                private set

            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) return
                this.orientation = when {
                    orientation <= 45 -> Surface.ROTATION_0
                    orientation <= 135 -> Surface.ROTATION_90
                    orientation <= 225 -> Surface.ROTATION_180
                    orientation <= 315 -> Surface.ROTATION_270
                    else -> Surface.ROTATION_0
                }

                // isPortrait uses the raw angle, so both 20 and 320 count as portrait.
                isPortrait = (orientation <= 45)||(orientation >= 315)
            }
        }
    }


    /**
     * The tab listener is added after showFunciton(-1) selects the starting tab, so that first
     * selection does not pass through it.
     */
    override fun startObserve() {
        mViewModel.fileNames.observe(this){
            it?.let {
                for(index in it.indices){
                    addTab(it[index])
                }
                showFunciton(-1)
                findViewById<TabLayout>(R.id.tab_function).addOnTabSelectedListener(object :
                    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // A tap on a different tab either asks before discarding photos (prompt
                        // type 0) or switches at once. lastTabPosition takes the new position in
                        // both cases, and the cancel path of the prompt sets it back.
                        val tabChanged = lastTabPosition!=tab.position
                        lastTabPosition=if (tabChanged) {
                            if(photos.size>0){
                                showCommonTipDialog(0,tab.position)
                            }else{
                                contentType=tab.position
                                aginOld()
                                showFunciton(contentType)
                            }
                            tab.position
                        }else{
                            lastTabPosition
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }

                })
            }
        }
        // In a normal session the card list appears along with the tip for the first card type.
        // With a non-zero isagin, the caller's card type is mapped to its list index, e.g. "身份证"
        // to 1 and unknown labels to 0, then highlighted and shown in card mode.
        mViewModel.cardTypes.observe(this){
            if (it!=null){
                findViewById<RecyclerView>(R.id.ry_child_function).adapter=mAdapter
                mAdapter.setNewInstance(it)
                if(isagin==0){
                    showTakeCardTipDialog((mAdapter.data[0] as PFCardTypeBean).type!!)
                    findViewById<TabLayout>(R.id.tab_function).visibility=View.VISIBLE
                }else{
                    cardType?.let {
                        val index:Int=when(it){
                            "户口本(双拼)" ->3
                            "银行卡" ->0
                            "护照" ->4
                            "身份证" ->1
                            "户口本" ->2
                            "驾驶证" ->5
                            "卡证" ->7
                            "卡证(双拼)" ->8
                            "行驶证" ->6
                            else ->0
                        }
                        mAdapter.updateItem(index)
                        showCardMarket(it,false)
                        findViewById<TabLayout>(R.id.tab_function).visibility=View.GONE
                    }
                }
            }
        }

    }

    /**
     * Koin supplies the view model with no qualifier and no parameters.
     */
    override fun initVM(): PFCameraViewModel =
        getViewModel(PFCameraViewModel::class, null, null)

    /**
     * Reads the launch extras before anything uses them. contentType, isagin and isSelectorqNumber
     * default to 0, and cardType is read only for a non-zero isagin. lastTabPosition starts at
     * contentType, so the first selection of that tab does not count as a change.
     */
    private fun initCameta() {
        findViewById<TextView>(R.id.rb_take_single).isSelected=true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected=false
        intent?.let{
            contentType=it.getIntExtra("contentType",0)
            isagin=it.getIntExtra("isagin",0)
            isSelectorqNumber=it.getIntExtra("isSelectorqNumber",0)
            if(isagin!=0){
                this.cardType=it.getStringExtra("cardType")
            }
            lastTabPosition=contentType
        }
        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Registered with a null handler, so the callbacks arrive on the thread that registers
        // them. Unregistered in onDestroy.
        displayManager.registerDisplayListener(displayListener, null)

        flashMode= 2
        // The display is known only once the view is attached, so displayId is read in a runnable
        // posted to the view.
        findViewById<PreviewView>(R.id.camera_view).post {
            findViewById<PreviewView>(R.id.camera_view).display.displayId

            // Keep track of the display in which this view is attached
            displayId = findViewById<PreviewView>(R.id.camera_view).display.displayId
        }
        if(isagin!=0){
            numberTip=isSelectorqNumber
        }
        //已有相机权限时直接启动相机
        if (ContextCompat.checkSelfPermission(
                this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

    /**
     * Tab label views in the order addTab created them, so tabNames[i] is the label of tab i.
     * showFunciton and the prompt cancel path recolour tabs by this index.
     */
    var tabNames: MutableList<TextView> = mutableListOf()

    fun addTab(tab: String) {
        val tabView =getTabView(tab)

        findViewById<TabLayout>(R.id.tab_function).addTab(findViewById<TabLayout>(R.id.tab_function).newTab().setCustomView(
            tabView))
    }

    /**
     * Inflates the custom tab layout, adds its label to tabNames, sets the text and returns the
     * view for addTab.
     */
    @SuppressLint("MissingInflatedId")
    fun getTabView(text: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.dd_layout_custom_tab, null)
        val textView=view.findViewById<View>(R.id.tv_name) as TextView
        tabNames.add(textView)
        textView.text = text
        return view
    }

}
