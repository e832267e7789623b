package com.yk.camera.puff.ui.camera

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.data.repository.cache.CacheItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.camera.puff.R
import com.yk.camera.puff.dao.AppDatabase
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFFileButtomDialogCommonDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Shared by the save, document and result screen tests. */
object SaveScreens {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    val dao get() = AppDatabase.getInstance().cacheDao()
    val listType = object : TypeToken<MutableList<CacheItem>>() {}.type!!

    fun page(name: String): String {
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    fun waitUntil(cond: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Lays a list out so its rows exist, then clicks row [index] (or its child view [id]). */
    fun clickRow(list: RecyclerView, index: Int, id: Int = 0) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(index)
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
    }

    /** Types into the newest PFEditContentDialog and confirms. */
    fun typeAndConfirm(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_content).setText(text)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** The sizes of the images the gallery (MediaStore) holds. */
    fun gallery(): List<Int> = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        .map { app.contentResolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it))!!.use { s -> s.readBytes().size } }

    fun pdfPages(file: File) = Regex("/Count (\\d+)").findAll(file.readText(Charsets.ISO_8859_1)).last().groupValues[1].toInt()

    fun record(id: Int) = runBlocking { dao.findItemById(id) }

    fun children(item: CacheItem): MutableList<CacheItem> = Gson().fromJson(item.subtitle, listType)

    fun seed(item: CacheItem) = runBlocking { dao.insertItem(item).toInt() }

    fun folder(title: String, children: List<CacheItem> = emptyList()) = CacheItem().apply {
        enabled = true
        this.title = title
        createdAt = System.nanoTime()
        if (children.isNotEmpty()) subtitle = Gson().toJson(children)
    }
}

@RunWith(RobolectricTestRunner::class)
class PFScanSaveActivityTest {

    private fun open(vararg pages: String) = Robolectric.buildActivity(
        PFScanSaveActivity::class.java,
        Intent(SaveScreens.app, PFScanSaveActivity::class.java)
            .putExtra("photos", Photo(pages.toMutableList(), title = "水印文档")).putExtra("contentType", 1)
    ).setup().get()

    private fun complete(activity: PFScanSaveActivity): Intent {
        activity.findViewById<View>(R.id.tv_complate).performClick()
        var next: Intent? = null
        assertTrue(SaveScreens.waitUntil { next = shadowOf(activity).nextStartedActivity; next != null })
        assertEquals(PFScanComplateActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    /**
     * Picks a place in the folder dialog: each name opens that folder, then "保存到此处". With
     * [make], the first folder is made in the dialog first.
     */
    private fun pickFolder(activity: PFScanSaveActivity, vararg names: String, make: Boolean = false) {
        activity.findViewById<View>(R.id.tv_save_index).performClick()
        val dialog = activity.supportFragmentManager.findFragmentByTag("fileButtomDialog") as PFFileButtomDialogCommonDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_folder)
        if (make) {
            dialog.requireView().findViewById<View>(R.id.tv_new_folder).performClick()
            SaveScreens.typeAndConfirm(names[0])
        }
        for (name in names) {
            assertTrue(SaveScreens.waitUntil { list.adapter!!.itemCount > 0 })
            SaveScreens.clickRow(list, 0)
            assertEquals(name, dialog.requireView().findViewById<TextView>(R.id.tv_path).text)
        }
        dialog.requireView().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(names.lastOrNull() ?: "文档首页", activity.findViewById<TextView>(R.id.tv_save_index).text)
    }

    @Test
    fun sharesSavesToGalleryAndCompletesAsNewRecord() {
        val a = SaveScreens.page("a.png")
        val b = SaveScreens.page("b.png")
        val activity = open(a, b)
        activity.findViewById<View>(R.id.tv_title).performClick()
        SaveScreens.typeAndConfirm("合同扫描")
        assertEquals("合同扫描", activity.findViewById<TextView>(R.id.tv_title).text)

        activity.findViewById<View>(R.id.tv_share_photo).performClick()
        val images = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.action)
        assertEquals(listOf(Uri.fromFile(File(a)), Uri.fromFile(File(b))), images.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))

        activity.findViewById<View>(R.id.tv_share_pdf).performClick()
        val pdf = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", pdf.type)
        assertEquals(2, SaveScreens.pdfPages(File(pdf.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)))

        shadowOf(SaveScreens.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.tv_save_album).performClick()
        val inserted = SaveScreens.gallery()
        assertTrue(inserted.size >= 2 && inserted.all { it.toLong() == File(a).length() })

        val next = complete(activity)
        val saved = SaveScreens.record(next.getIntExtra("id", 0))
        val photo = next.getParcelableExtra<Photo>("photos")!!
        assertEquals("合同扫描", saved.title)
        assertEquals(Gson().toJson(listOf(a, b)), saved.path)
        assertEquals(saved.createdAt, photo.id)
        assertEquals(0, photo.level)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savesIntoAFolderMadeInThePicker() {
        val activity = open(SaveScreens.page("c.png"))
        pickFolder(activity, "合同", make = true)

        val next = complete(activity)
        val folder = SaveScreens.record(next.getIntExtra("id", 0))
        assertEquals("合同" to true, folder.title to folder.enabled)
        val child = SaveScreens.children(folder).single()
        assertEquals("水印文档", child.title)
        assertEquals(1, child.count)
        assertEquals(next.getParcelableExtra<Photo>("photos")!!.id, child.createdAt)
    }

    @Test
    fun savesTwoLevelsDownInsideTheFolderOfAFolder() {
        val folderId = SaveScreens.seed(SaveScreens.folder("合同", listOf(SaveScreens.folder("二〇二五"))))
        val activity = open(SaveScreens.page("d.png"))
        pickFolder(activity, "合同", "二〇二五")

        val next = complete(activity)
        assertEquals(2, next.getParcelableExtra<Photo>("photos")!!.level)
        val inner = SaveScreens.children(SaveScreens.record(folderId)).single()
        assertEquals("二〇二五", inner.title)
        assertEquals(listOf("水印文档"), SaveScreens.children(inner).map { it.title })
    }
}
