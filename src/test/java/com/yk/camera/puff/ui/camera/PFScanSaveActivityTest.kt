/*
 * SaveScreens holds the helpers shared by the save, document and result screen tests, and
 * PFScanSaveActivityTest drives PFScanSaveActivity. Each save test opens the screen on PNG pages
 * with contentType 1 and may rename, share, save to the gallery or pick a folder before
 * completing. complete() checks that the document screen was started and returns its intent. The
 * test then traces that intent's "id" and "photos" extras back to the stored CacheItem. Folders
 * are CacheItems with enabled set and their children as JSON in subtitle, nested to any depth.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.cache.CacheItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFBaseAdapter
import com.yk.camera.puff.dao.AppDatabase
import com.yk.camera.puff.dao.Photo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Shared by the save, document and result screen tests. */
object SaveScreens {
    /**
     * Read on each access, so it is always the current test's application.
     */
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    /**
     * Fetches the cache DAO from the database singleton on each use.
     */
    val dao get() = AppDatabase.getInstance().cacheDao()

    /**
     * Every page is the same 40×60 fully transparent bitmap, so the PNG files all have the same
     * length.
     */
    fun page(name: String) = File(app.filesDir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /**
     * Each of at most 500 rounds advances the main looper by 20 ms, checks the condition, then
     * sleeps 10 ms of real time so background work can progress; this covers 10 s of looper time
     * and returns false if the condition never holds.
     */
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
        // Lays the list out at 1080×1920 so RecyclerView creates its rows; index counts laid-out
        // children, so the row must fit in that area.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // An id of 0 clicks the row itself, any other id clicks that child view.
        list.getChildAt(index).let { if (id == 0) it else it.findViewById(id) }.performClick()
    }

    /** Types into the newest PFEditContentDialog and confirms. */
    fun typeAndConfirm(text: String) = ShadowDialog.getLatestDialog().run {
        // Works on the newest Dialog, so it must run right after the edit dialog opens.
        findViewById<EditText>(R.id.et_content).setText(text)
        findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** The sizes of the images in the gallery (MediaStore). */
    fun gallery(): List<Int> = app.contentResolver.query(EXTERNAL_CONTENT_URI, arrayOf("_id"), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        .map { app.contentResolver.openInputStream(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, it))!!.use { s -> s.readBytes().size } }

    /**
     * ISO-8859-1 keeps every byte as one char; the number after the last "/Count" is returned, and
     * last() throws if the file has none.
     */
    fun pdfPages(file: File) = Regex("/Count (\\d+)").findAll(file.readText(Charsets.ISO_8859_1)).last().groupValues[1].toInt()
    /**
     * The !! fails the test when no row has that id.
     */
    fun record(id: Int) = runBlocking { dao.findItemById(id)!! }
    /**
     * The row id returned by the insert is converted to Int, the form the "id" extra uses.
     */
    fun seed(item: CacheItem) = runBlocking { dao.insertItem(item).toInt() }
    /**
     * A folder's subtitle holds its children as a JSON array of CacheItems.
     */
    fun children(item: CacheItem): List<CacheItem> = Gson().fromJson(item.subtitle, object : TypeToken<List<CacheItem>>() {}.type)
    fun folder(title: String, children: List<CacheItem> = emptyList()) = CacheItem().apply {
        // enabled = true marks the item as a folder, the flag savesIntoAFolderMadeInThePicker
        // checks.
        enabled = true
        this.title = title
        createdAt = System.currentTimeMillis()
        // An empty folder leaves subtitle unset.
        if (children.isNotEmpty()) subtitle = Gson().toJson(children)
    }
}

@RunWith(RobolectricTestRunner::class)
class PFScanSaveActivityTest {

    /**
     * The title "水印文档" is the one that stored documents and folder children carry.
     */
    private fun open(vararg pages: String) = Robolectric.buildActivity(
        PFScanSaveActivity::class.java,
        Intent(SaveScreens.app, PFScanSaveActivity::class.java)
            .putExtra("photos", Photo(pages.toMutableList(), title = "水印文档")).putExtra("contentType", 1)
    ).setup().get()

    private fun complete(activity: PFScanSaveActivity): Intent {
        activity.findViewById<View>(R.id.tv_complate).performClick()
        var next: Intent? = null
        // Completing starts the document screen, possibly after background work, so the test polls
        // for the started intent.
        assertTrue(SaveScreens.waitUntil { next = shadowOf(activity).nextStartedActivity; next != null })
        assertEquals(PFScanComplateActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
        return next!!
    }

    /** In the folder dialog: optionally make a folder, open each named folder, "保存到此处". */
    private fun pickFolder(activity: PFScanSaveActivity, vararg names: String, make: Boolean = false) {
        activity.findViewById<View>(R.id.tv_save_index).performClick()
        val root = activity.supportFragmentManager.findFragmentByTag("fileButtomDialog")!!.requireView()
        // The new folder is named with the first name, and the loop below then opens it.
        if (make) root.findViewById<View>(R.id.tv_new_folder).performClick().also { SaveScreens.typeAndConfirm(names[0]) }
        val list = root.findViewById<RecyclerView>(R.id.rv_folder)
        for (name in names) {
            // A lambda, so the index is looked up again once the folder list has loaded or
            // changed.
            val row = { (list.adapter as PFBaseAdapter<*>).data.indexOfFirst { (it as CacheItem).title == name } }
            assertTrue(SaveScreens.waitUntil { row() >= 0 })
            SaveScreens.clickRow(list, row())
            // tv_path shows the name of the folder just opened.
            assertEquals(name, root.findViewById<TextView>(R.id.tv_path).text)
        }
        root.findViewById<View>(R.id.tv_sure).performClick()
        // After confirming, the save row names the last folder opened.
        assertEquals(names.last(), activity.findViewById<TextView>(R.id.tv_save_index).text)
    }

    @Test
    fun renamesSharesSavesToGalleryAndCompletesAsNewRecord() {
        val (a, b) = listOf(SaveScreens.page("a.png"), SaveScreens.page("b.png"))
        val activity = open(a, b)
        activity.findViewById<View>(R.id.tv_title).performClick()
        SaveScreens.typeAndConfirm("合同扫描")
        assertEquals("合同扫描", activity.findViewById<TextView>(R.id.tv_title).text)

        activity.findViewById<View>(R.id.tv_share_photo).performClick()
        val images = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.action)
        // Image sharing sends the page files as file URIs, in page order.
        assertEquals(listOf(a, b).map { Uri.fromFile(File(it)) }, images.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))

        activity.findViewById<View>(R.id.tv_share_pdf).performClick()
        val pdf = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", pdf.type)
        // The shared PDF has 2 pages, one per image.
        assertEquals(2, SaveScreens.pdfPages(File(pdf.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)))

        shadowOf(SaveScreens.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val before = SaveScreens.gallery().size
        activity.findViewById<View>(R.id.tv_save_album).performClick()
        // The two new gallery entries each have page a's byte length, which b shares because both
        // come from the same bitmap.
        assertEquals(File(a).length().toInt().let { listOf(it, it) }, SaveScreens.gallery().drop(before))

        val next = complete(activity)
        val saved = SaveScreens.record(next.getIntExtra("id", 0))
        val photo = next.getParcelableExtra<Photo>("photos")!!
        assertEquals("合同扫描" to Gson().toJson(listOf(a, b)), saved.title to saved.path)
        // The document screen gets the record's createdAt as the Photo id, and level 0 for a save
        // outside any folder.
        assertEquals(saved.createdAt to 0, photo.id to photo.level)
    }

    @Test
    fun savesIntoAFolderMadeInThePicker() {
        val activity = open(SaveScreens.page("c.png"))
        pickFolder(activity, "合同", make = true)
        val next = complete(activity)
        val folder = SaveScreens.record(next.getIntExtra("id", 0))
        // The saved record is the new folder itself, flagged as a folder.
        assertEquals("合同" to true, folder.title to folder.enabled)
        val child = SaveScreens.children(folder).single()
        assertEquals("水印文档" to 1, child.title to child.count)
        // The child document's createdAt is the id handed to the document screen, which is how
        // that screen finds it.
        assertEquals(next.getParcelableExtra<Photo>("photos")!!.id, child.createdAt)
    }

    @Test
    fun savesTwoLevelsDownInsideTheFolderOfAFolder() {
        // Seeds 项目 holding an empty 二〇二五 folder.
        val folderId = SaveScreens.seed(SaveScreens.folder("项目", listOf(SaveScreens.folder("二〇二五"))))
        val activity = open(SaveScreens.page("d.png"))
        pickFolder(activity, "项目", "二〇二五")
        // Picking the same path a second time still saves a single document at level 2.
        pickFolder(activity, "项目", "二〇二五")
        assertEquals(2, complete(activity).getParcelableExtra<Photo>("photos")!!.level)
        val inner = SaveScreens.children(SaveScreens.record(folderId)).single()
        // The document lands only in the inner folder.
        assertEquals(listOf("水印文档"), SaveScreens.children(inner).map { it.title })
    }
}
