/*
 * Robolectric tests cover PFScanComplateActivity, which shows one saved document, and the text
 * PFPhotoResultActivity prints. Each test seeds a CacheItem through SaveScreens, then opens the
 * screen with the record id in "id" and a Photo whose id is the document's createdAt and whose
 * level is its folder depth. It clicks through the screen and checks the stored record. Page lists
 * live as JSON in path and a folder's children as JSON in subtitle, so deletes, edits and renames
 * are checked by reparsing those strings.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.cache.CacheItem
import com.google.gson.Gson
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.ResultResponse
import com.yk.camera.puff.bean.ResultsResponse
import com.yk.camera.puff.bean.WordsResultBean
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.ui.camera.SaveScreens.children
import com.yk.camera.puff.ui.camera.SaveScreens.page
import com.yk.camera.puff.ui.camera.SaveScreens.record
import com.yk.camera.puff.ui.camera.SaveScreens.seed
import com.yk.camera.puff.ui.camera.SaveScreens.waitUntil
import com.yk.camera.puff.util.FileUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PFScanComplateActivityTest {

    /**
     * path holds the page paths as a Gson JSON array, the same form the screen writes back, so
     * tests compare it with Gson().toJson of the expected list.
     */
    private fun doc(createdAt: Long, pages: List<String>) =
        CacheItem().apply { title = "文档"; this.createdAt = createdAt; path = Gson().toJson(pages) }

    /** Opens record [id] for the document made at [createdAt], [level] deep; waits for it to load. */
    private fun open(id: Int, createdAt: Long, pages: List<String>, level: Int = 0) = Robolectric.buildActivity(
        PFScanComplateActivity::class.java,
        Intent(SaveScreens.app, PFScanComplateActivity::class.java).putExtra("id", id)
            .putExtra("photos", Photo(pages.toMutableList(), title = "文档", level = level).apply { this.id = createdAt })
    ).setup().get().also { a -> assertTrue(waitUntil { a.findViewById<View>(R.id.tv_add).visibility == View.VISIBLE }) }

    private fun PFScanComplateActivity.click(id: Int) {
        // Advances the main looper 600 ms before each click, so back-to-back clicks are spaced
        // apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        findViewById<View>(id).performClick()
    }

    private fun PFScanComplateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Multi-select, tick [pages] (none: "全选") and delete. */
    private fun PFScanComplateActivity.delete(vararg pages: Int) {
        // The first tv_right click turns on multi-select; when no pages are given, a second click
        // selects them all.
        click(R.id.tv_right)
        if (pages.isEmpty()) click(R.id.tv_right)
        // Each listed row is ticked on its iv_choose child after the list has been laid out.
        pages.forEach { SaveScreens.clickRow(findViewById(R.id.ry_photo_choose), it, R.id.iv_choose) }
        click(R.id.tv_delete)
    }

    @Test
    fun deletesSomePagesThenTheWholeRecord() {
        val pages = listOf(page("a.png"), page("b.png"), page("c.png"))
        val id = seed(doc(42, pages))
        val activity = open(id, 42, pages)
        assertEquals("文档" to 3, activity.text(R.id.tv_title) to activity.findViewById<RecyclerView>(R.id.ry_photo).adapter!!.itemCount)

        activity.delete(0)
        // Waits both for the stored path to lose the first page and for tv_right to read "批量"
        // again, which shows multi-select was left.
        assertTrue(waitUntil { record(id).path == Gson().toJson(pages.drop(1)) && activity.text(R.id.tv_right) == "批量" })
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.ry_photo).adapter!!.itemCount)

        // Selecting all pages and deleting removes the whole record and finishes the screen.
        activity.delete()
        assertTrue(waitUntil { activity.isFinishing })
        assertTrue(runBlocking { SaveScreens.dao.getAllItems() }.none { it.id == id })
    }

    @Test
    fun deletingADocumentInAFolderRemovesItFromTheFolderOnly() {
        val pages = listOf(page("a.png"))
        // The document with createdAt 7 lives only inside the folder record, so the screen is
        // opened on the folder id at level 1.
        val folderId = seed(SaveScreens.folder("合同", listOf(doc(7, pages))))
        val activity = open(folderId, 7, pages, level = 1)
        activity.delete()
        assertTrue(waitUntil { activity.isFinishing })
        // The folder record remains, but its child list is now empty.
        assertEquals(emptyList<CacheItem>(), children(record(folderId)))
    }

    @Test
    fun deletingSomePagesTwoLevelsDownEditsThatDocumentOnly() {
        val pages = listOf(page("a.png"), page("b.png"))
        val other = SaveScreens.folder("甲", listOf(doc(5, pages)))
        // Three subfolders each hold a document with the same pages but createdAt 5, 9 and 6, so
        // only a match on createdAt 9 at level 2 picks the second.
        val folderId = seed(SaveScreens.folder("合同", listOf(other, SaveScreens.folder("乙", listOf(doc(9, pages))), SaveScreens.folder("丙", listOf(doc(6, pages))))))
        val activity = open(folderId, 9, pages, level = 2)
        activity.delete(0)
        assertTrue(waitUntil { activity.text(R.id.tv_right) == "批量" })
        val (first, second, third) = children(record(folderId))
        assertEquals(Gson().toJson(pages), children(first).single().path)
        // Only the second subfolder's document loses its first page, and its createdAt stays 9.
        assertEquals(9L to Gson().toJson(pages.drop(1)), children(second).single().let { it.createdAt to it.path })
        assertEquals(Gson().toJson(pages), children(third).single().path)
    }

    @Test
    fun editAndAddPagesRoundTrips() {
        val pages = listOf(page("a.png"), page("b.png"))
        val id = seed(doc(3, pages))
        val activity = open(id, 3, pages)

        activity.click(R.id.tv_edit)
        val edit = shadowOf(activity).nextStartedActivityForResult
        // Edit opens the preview for result with request code 1008; a 1009 result replaces the
        // stored pages with the returned list.
        assertEquals(PFPhotoPreviewActivity::class.java.name to 1008, edit.intent.component!!.className to edit.requestCode)
        shadowOf(activity).receiveResult(edit.intent, 1009, Intent().putExtra("photos", Photo(mutableListOf(pages[1]))))
        assertTrue(waitUntil { record(id).path == Gson().toJson(listOf(pages[1])) })

        val added = page("c.png")
        activity.click(R.id.tv_add)
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PFCameraNewActivity::class.java.name, add.intent.component!!.className)
        // Add opens the camera with isagin 2 and isSelectorqNumber 19, and its 601 result appends
        // the returned page after the existing ones.
        assertEquals(2 to 19, add.intent.getIntExtra("isagin", 0) to add.intent.getIntExtra("isSelectorqNumber", 0))
        shadowOf(activity).receiveResult(add.intent, 601, Intent().putExtra("photos", Photo(mutableListOf(added))))
        assertTrue(waitUntil { record(id).path == Gson().toJson(listOf(pages[1], added)) })
    }

    @Test
    fun shareDialogSavesPdfAndGallerySharesAndRenames() {
        val pages = listOf(page("a.png"), page("b.png"))
        val id = seed(doc(11, pages))
        val activity = open(id, 11, pages)
        // Storage permissions are granted before anything is saved to shared storage or the
        // gallery.
        shadowOf(SaveScreens.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Opens the share dialog, finds it by its fragment tag, switches to a tab when one is
        // given, then clicks the button.
        fun choose(button: Int, tab: Int = 0) {
            activity.click(R.id.tv_share)
            val root = activity.supportFragmentManager.findFragmentByTag("PFShareDialogCommonDialog")!!.requireView()
            if (tab != 0) root.findViewById<View>(tab).performClick()
            root.findViewById<View>(button).performClick()
        }

        choose(R.id.tv_save_ben)
        val pdfs = File(FileUtils.getRootPath(), "Puff相机").listFiles { f -> f.name.endsWith(".pdf") }!!
        // Exactly one PDF is written, with 2 pages, one per page of the document.
        assertEquals(listOf(2), pdfs.map { SaveScreens.pdfPages(it) })

        choose(R.id.tv_save_album, R.id.tv_photo)
        assertTrue(SaveScreens.gallery().size >= 2)

        choose(R.id.tv_more)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The more button starts a chooser wrapping an ACTION_SEND_MULTIPLE intent.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)

        choose(R.id.tv_title)
        SaveScreens.typeAndConfirm("发票")
        // Renaming updates both the stored record and the screen title.
        assertTrue(waitUntil { record(id).title == "发票" && activity.text(R.id.tv_title) == "发票" })
    }

    @Test
    fun resultScreenShowsTheWineFieldsItGets() {
        val wine = ResultResponse(wineNameCn = "长城干红", countryCn = "中国", grapeCn = "赤霞珠")
        val activity = Robolectric.buildActivity(PFPhotoResultActivity::class.java,
            Intent(SaveScreens.app, PFPhotoResultActivity::class.java).putExtra("redWineResult", wine)).setup().get()
        assertEquals("红酒识别", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // Each field prints as a "label：value" line ending in a newline, in the order name,
        // country, grape.
        assertEquals("红酒名称：长城干红\n国家：中国\n葡萄品种：赤霞珠\n", activity.findViewById<TextView>(R.id.tv_photo_result_message).text.toString())
    }

    @Test
    fun resultScreenShowsTheBusinessLicenseFieldsItGets() {
        val licence = ResultsResponse().apply { 单位名称 = WordsResultBean("长城酒业"); 法人 = WordsResultBean("张三") }
        val activity = Robolectric.buildActivity(PFPhotoResultActivity::class.java, Intent(SaveScreens.app, PFPhotoResultActivity::class.java)
            .putExtra("typeResult", 1).putExtra("businessLicenseResult", licence)).setup().get()
        // Only the two fields that were set are printed, 法人 before 单位名称, whatever order they were
        // assigned in.
        assertEquals("法人：张三\n单位名称：长城酒业\n", activity.findViewById<TextView>(R.id.tv_photo_result_message).text.toString())
    }
}
