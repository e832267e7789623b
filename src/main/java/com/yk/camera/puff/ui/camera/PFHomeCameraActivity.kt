package com.yk.camera.puff.ui.camera

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFMarkMode
import com.yk.camera.puff.dialogutils.PFMarkDialog
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog2
import com.yk.camera.puff.ui.base.PFBaseHomeCameraActivity
import com.yk.camera.puff.util.PermissionUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview

/**
 * Photo-booth camera of the home tab: the shoot button takes photographTimes shots one second
 * apart into the layout of photographType (0 a single shot, 1 to 6 the layouts of
 * home_camera_strips), saves that layout as one image in the gallery and resets; the watermark
 * button picks a mark drawn over the preview.
 */
class PFHomeCameraActivity : PFBaseHomeCameraActivity() {

    var photographType = 0
    var photographTimes = 1
    var savedUri: Uri? = null
    var cameraView: View? = null
    var curModePF: PFMarkMode? = null
    private var imageCapture: ImageCapture? = null
    private var markDialog: PFMarkDialog? = null
    private var shooting = false
    private val scope = MainScope()
    private val layoutIds = intArrayOf(
        0, R.id.mStripLayout, R.id.m6Layout, R.id.m4Layout, R.id.m2Layout, R.id.m3Layout, R.id.m7Layout
    )

    override fun setLayoutId(): Int = R.layout.pf_activity_home_camera

    override fun initV(savedInstanceState: Bundle?) {
        val container = findViewById<FrameLayout>(R.id.home_camera_layout_container)
        cameraView = layoutInflater.inflate(R.layout.home_camera_strips, container, false)
        container.addView(cameraView)
        val types = findViewById<LinearLayout>(R.id.home_camera_types)
        resources.getStringArray(R.array.home_camera_types).forEachIndexed { index, name ->
            types.addView(TextView(this).apply {
                text = name
                gravity = Gravity.CENTER
                setOnClickListener {
                    if (!shooting) {
                        photographType = index
                        initContinuousModelView()
                    }
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        findViewById<View>(R.id.home_camera_back).setOnClickListener { finish() }
        findViewById<View>(R.id.home_camera_btn_mark).setOnClickListener {
            val dialog = markDialog ?: PFMarkDialog(this).also {
                it.setOnSelectModeListener(PFHomeCameraSelectModeListener(this))
                markDialog = it
            }
            dialog.show()
        }
        findViewById<View>(R.id.home_camera_btn_shoot).setOnClickListener { shoot() }
        initContinuousModelView()
    }

    override fun initD() {
        if (PermissionUtil.isGran(arrayOf(Manifest.permission.CAMERA), this)) {
            startCamera()
        } else {
            PFPermissionsTipDialog2(this, 1).apply {
                setOnSelectButtonListener(PFHomeCameraQuitListener(this@PFHomeCameraActivity))
            }.show()
        }
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            val provider = future.get()
            val preview = Preview.Builder().build()
            val capture = ImageCapture.Builder().build()
            provider.unbindAll()
            provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
            preview.setSurfaceProvider(findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
            imageCapture = capture
        }, ContextCompat.getMainExecutor(this))
    }

    /** Starts the burst; the save and the reset follow the last shot. */
    private fun shoot() {
        if (shooting || imageCapture == null) return
        shooting = true
        scope.launch {
            try {
                countDownFinish()
                PFHomeCameraSaveByType(this@PFHomeCameraActivity).invoke()
                cleanAndResetAfterSave()
            } finally {
                shooting = false
            }
        }
    }

    /** Takes one shot into the image cache and shows it in slot [step] of the current layout. */
    suspend fun takePictureAndSaveImage(step: Int) {
        val capture = imageCapture ?: return
        val file = File(imageCacheDir(), "shot_${step}_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        val saved = suspendCoroutine<Boolean> { cont ->
            capture.takePicture(options, ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        cont.resume(true)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        cont.resume(false)
                    }
                })
        }
        if (!saved) return
        savedUri = Uri.fromFile(file)
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        if (photographType == 0) {
            findViewById<ImageView>(R.id.home_camera_capture_imageView).run {
                setImageBitmap(bitmap)
                visibility = View.VISIBLE
            }
        } else {
            slots().getOrNull(step)?.setImageBitmap(bitmap)
        }
    }

    /** Draws [view] into one image and adds it to the gallery; nothing is saved before a shot. */
    fun saveImage(uri: Uri?, view: View) {
        if (uri == null || view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "puff_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val target = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        contentResolver.openOutputStream(target)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    fun cleanImageCache() {
        imageCacheDir().listFiles()?.forEach { it.delete() }
        savedUri = null
    }

    /** Shows the layout of photographType with empty slots and sets photographTimes to its size. */
    fun initContinuousModelView() {
        layoutIds.forEachIndexed { type, id ->
            if (type > 0) cameraView?.findViewById<View>(id)?.visibility =
                if (type == photographType) View.VISIBLE else View.GONE
        }
        val slots = slots()
        slots.forEach { it.setImageDrawable(null) }
        photographTimes = if (photographType == 0) 1 else slots.size
        findViewById<ImageView>(R.id.home_camera_capture_imageView).visibility = View.INVISIBLE
        val types = findViewById<LinearLayout>(R.id.home_camera_types)
        for (i in 0 until types.childCount) {
            (types.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(this, if (i == photographType) R.color.home_accent else R.color.home_card)
            )
        }
    }

    /** Draws the chosen watermark (its name and the time) over the preview. */
    fun refreshMark() {
        val mark = findViewById<FrameLayout>(R.id.home_camera_mark)
        mark.removeAllViews()
        val mode = curModePF ?: return
        mark.addView(TextView(this).apply {
            text = mode.name + "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
            setTextColor(ContextCompat.getColor(this@PFHomeCameraActivity, R.color.home_mark_text))
            textSize = 18f
            setPadding(24, 24, 24, 24)
        }, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        ))
    }

    private fun slots(): List<ImageView> {
        val out = mutableListOf<ImageView>()
        fun walk(v: View) {
            if (v is ImageView) out.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        if (photographType > 0) cameraView?.findViewById<View>(layoutIds[photographType])?.let { walk(it) }
        return out
    }

    private fun imageCacheDir(): File = File(cacheDir, "home_camera").apply { mkdirs() }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
