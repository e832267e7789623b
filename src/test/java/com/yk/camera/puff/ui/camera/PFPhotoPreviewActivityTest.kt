/*
 * Robolectric tests drive PFPhotoPreviewActivity through the four content types passed in the
 * "contentType" extra, with a Photo in "photos": 0 recognises text page by page, 1 adds a
 * watermark, 2 checks a wine label, and 3 shows QR text that can be copied and exported. page()
 * draws each test page as a PNG in the app's files dir. Each test opens the activity on those
 * pages and clicks views by id. It then checks views, the clipboard, started intents, result codes
 * or rows read through SaveScreens.dao. Each test instance starts an HTTP server and writes its
 * address into puff.api.url before any activity is built, and the server is stopped after the
 * test.
 */
package com.yk.camera.puff.ui.camera

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.ResultResponse
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.dialogutils.PFIdentifyTextDialogCommonDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PFPhotoPreviewActivityTest {
    /**
     * Port 0 lets the OS choose a free port, and the chosen port is read back from the server's
     * address so the property names the port it really listens on.
     */
    private val server = standin.StandInServer.start(0)
        .also { System.setProperty("puff.api.url", "http://localhost:${it.address.port}/") }

    /**
     * Stops the server with no delay after every test, so no instance keeps its port open.
     */
    @After
    fun stop() = server.stop(0)

    /** A white page of [w]×[h] with [text] printed large on it. */
    private fun page(name: String, text: String = "", w: Int = 900, h: Int = 200): String {
        // A white-filled ARGB_8888 bitmap gives an opaque page, so in the watermark test any
        // non-white pixel must come from the mark.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // apply returns the Canvas, so drawText draws on the white page; the baseline sits 20 px
        // below the middle, for example y = 820 on the 1600-high page.
        Canvas(bitmap).apply { drawColor(Color.WHITE) }
            .drawText(text, 40f, h / 2f + 20, Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true })
        // PNG is lossless, so the quality of 100 has no effect and the decoded size equals w×h;
        // the path string is returned, not the File.
        return File(SaveScreens.app.filesDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private fun open(contentType: Int, photo: Photo) = Robolectric.buildActivity(
        PFPhotoPreviewActivity::class.java,
        Intent(SaveScreens.app, PFPhotoPreviewActivity::class.java).putExtra("photos", photo).putExtra("contentType", contentType)
    ).setup().get()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Returns width to height, so a 400×200 page that has been rotated reads as 200 to 400.
     */
    private fun size(path: String) = BitmapFactory.decodeFile(path).let { it.width to it.height }
    /**
     * Reads the text of the first item of the primary clip; the !! fails the test if nothing was
     * copied.
     */
    private fun clip() = (SaveScreens.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** The larger first page is read slower, yet each page gets its own words; a second run after deleting the page the dialog was left on shows the rest. */
    @Test
    fun recognisesEachPageShowsTheWordsAndSavesOneRecord() {
        // The first page is 2400×1600 and the second 900×200, so the two pages are recognised at
        // different speeds.
        val pages = listOf(page("p1.png", "HELLO WORLD", w = 2400, h = 1600), page("p2.png", "SECOND PAGE"))
        val a = open(0, Photo(pages.toMutableList(), "0", "拍图识字1"))
        click(a, R.id.ly_complte)
        var dialog: PFIdentifyTextDialogCommonDialog? = null
        // Polls until the dialog fragment is attached, and keeps the found instance in dialog for
        // the later steps.
        assertTrue(SaveScreens.waitUntil { dialog = a.supportFragmentManager.fragments.filterIsInstance<PFIdentifyTextDialogCommonDialog>().firstOrNull(); dialog != null })
        var view = dialog!!.requireView()
        assertEquals("HELLO WORLD", view.findViewById<EditText>(R.id.et_content).text.toString())
        // The counter reads the current page over the page count, so two pages start at 1/2.
        assertEquals("1/2", view.findViewById<TextView>(R.id.tv_photo_number).text.toString())
        view.findViewById<View>(R.id.iv_next_photo).performClick()
        // Paging inside the dialog also moves the activity's ViewPager2, here to index 1.
        assertEquals(1, a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).currentItem)
        assertEquals("SECOND PAGE", view.findViewById<EditText>(R.id.et_content).text.toString())

        view.findViewById<EditText>(R.id.et_content).setText("EDITED")
        // The copy button takes whatever is in the field, including user edits, not the recognised
        // text.
        view.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("EDITED", clip())
        view.findViewById<View>(R.id.iv_back_photo).performClick()
        assertEquals(0, a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).currentItem)
        // Going back shows the first page's recognised words again.
        assertEquals("HELLO WORLD", view.findViewById<EditText>(R.id.et_content).text.toString())
        // Leaves the pager on the second page, so the delete below removes that page.
        view.findViewById<View>(R.id.iv_next_photo).performClick()

        // Closes the dialog with back, then waits until the fragment is detached before touching
        // the activity.
        dialog!!.dialog!!.onBackPressed()
        assertTrue(SaveScreens.waitUntil { !dialog!!.isAdded })
        click(a, R.id.iv_delete)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-click guard
        click(a, R.id.ly_complte)
        // The same dialog instance is shown again, now holding one recognised entry for the single
        // page that remains.
        assertTrue(SaveScreens.waitUntil { dialog!!.isAdded && dialog!!.identifyTextData!!.size == 1 })
        view = dialog!!.requireView()
        assertEquals("HELLO WORLD", view.findViewById<EditText>(R.id.et_content).text.toString())
        // With only one page left, the page selector row is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ly_selector_index).visibility)

        // Completing from the dialog finishes the activity with result code 999 and stores the
        // record.
        view.findViewById<View>(R.id.ly_complte).performClick()
        assertTrue(SaveScreens.waitUntil { a.isFinishing })
        assertEquals(999, shadowOf(a).resultCode)
        val saved = runBlocking { SaveScreens.dao.getAllItems() }.filter { it.title == "拍图识字1" }
        assertEquals(1, saved.size)
        // Exactly one record carries this title; it keeps type 0 and a JSON list holding only the
        // page that was not deleted.
        assertEquals(0 to Gson().toJson(pages.take(1)), saved[0].type to saved[0].path)
    }

    @Test
    fun watermarkWritesNewMarkedPagesAndCompleteReturnsThem() {
        val pages = listOf(page("w1.png", w = 300, h = 300), page("w2.png", w = 300, h = 300))
        val a = open(1, Photo(pages.toMutableList(), "1", "水印"))
        // Opens the watermark text dialog; typeAndConfirm fills it in and confirms.
        click(a, R.id.tv_wate_matermark)
        SaveScreens.typeAndConfirm("CONFIDENTIAL")
        click(a, R.id.ly_complte)
        // The result code is read right after the click, without waiting, so completing sets it at
        // once.
        assertEquals(999, shadowOf(a).resultCode)
        val marked = shadowOf(a).resultIntent.getParcelableExtra<Photo>("photos")!!.pages!!
        assertEquals(2, marked.size)
        for ((i, path) in marked.withIndex()) {
            // Each marked page is written to a new file and never overwrites the input path.
            assertNotEquals(pages[i], path)
            assertTrue(path.endsWith(".png"))
            val b = BitmapFactory.decodeFile(path)
            // Scans every second column across the lower half (rows 150 to 299) for any non-white
            // pixel; the inputs are plain white, so a hit means the mark was drawn there.
            assertTrue((0 until 300 step 2).any { x -> (150 until 300).any { y -> b.getPixel(x, y) != Color.WHITE } })
        }
        assertTrue(a.isFinishing)
    }

    @Test
    fun wineLabelOpensTheResultAndABlankLabelToastsNoResult() {
        // The wine page carries printed text, while the blank page below has none.
        val a = open(2, Photo(mutableListOf(page("wine.png", "CHATEAU MARGAUX")), "2", "红酒"))
        click(a, R.id.tv_immediate_verification)
        var next: Intent? = null
        // Waits for the result screen to be started with the response as a Serializable
        // "redWineResult" extra.
        assertTrue(SaveScreens.waitUntil { next = shadowOf(a).nextStartedActivity; next != null })
        assertEquals(PFPhotoResultActivity::class.java.name, next!!.component!!.className)
        val result = next!!.getSerializableExtra("redWineResult") as ResultResponse
        assertEquals("CHATEAU MARGAUX", result.wineNameCn)

        val blank = open(2, Photo(mutableListOf(page("blank.png")), "2", "红酒"))
        click(blank, R.id.tv_immediate_verification)
        // A blank label produces only a toast and starts no activity.
        assertTrue(SaveScreens.waitUntil { ShadowToast.getTextOfLatestToast() == "无识别结果" })
        assertEquals(null, shadowOf(blank).nextStartedActivity)
    }

    @Test
    fun qrTextIsShownCopiedAndExportedToAFileThatIsOpened() {
        // Type 3 takes no pages; the QR text arrives in toatlPath.
        val a = open(3, Photo(mutableListOf(), "3", "二维码", toatlPath = "https://example.org/qr?id=7"))
        assertEquals("https://example.org/qr?id=7", text(a, R.id.tv_qr_text))
        // With no pages, the image frame is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.fy_imags).visibility)
        click(a, R.id.tv_copy)
        assertEquals("https://example.org/qr?id=7", clip())

        click(a, R.id.tv_export)
        // The export dialog is the newest Dialog; rl_txt picks plain text before tv_sure confirms.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.rl_txt).performClick()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("导出成功!", ShadowToast.getTextOfLatestToast())
        // The started activity is a chooser: the inner send intent sits in EXTRA_INTENT, and the
        // path of its EXTRA_STREAM URI is the exported file.
        val sent = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val file = File(sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertEquals("https://example.org/qr?id=7", file.readText())
        // The picked format is the one written: a PDF page, or Word's RTF.
        for ((row, start) in listOf(R.id.rl_pdf to "%PDF", R.id.rl_doc to "{\\rtf1\\ansi https://example.org/qr?id=7}")) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-click guard
            click(a, R.id.tv_export)
            ShadowDialog.getLatestDialog().apply { findViewById<View>(row).performClick(); findViewById<View>(R.id.tv_sure).performClick() }
            val exported = File(shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!)
            // ISO-8859-1 maps each byte to one char, so a binary PDF can be read and compared by
            // prefix.
            assertTrue(exported.readText(Charsets.ISO_8859_1).startsWith(start))
        }
    }

    /** The counter follows the page; the first page has no "previous", the last no "next". */
    @Test
    fun counterAndArrowsFollowThePage() {
        // Three plain pages are opened as the watermark type, just to exercise paging.
        val a = open(1, Photo(mutableListOf(page("c1.png"), page("c2.png"), page("c3.png")), "1", "翻页"))
        val back = a.findViewById<View>(R.id.iv_back_photo)
        val next = a.findViewById<View>(R.id.iv_next_photo)
        // On the first page back is disabled and next enabled; on the last page this is reversed.
        assertEquals(listOf("1/3", false, true), listOf(text(a, R.id.tv_photo_number), back.isEnabled, next.isEnabled))
        next.performClick()
        assertEquals(listOf("2/3", true, true), listOf(text(a, R.id.tv_photo_number), back.isEnabled, next.isEnabled))
        next.performClick()
        assertEquals(listOf("3/3", true, false), listOf(text(a, R.id.tv_photo_number), back.isEnabled, next.isEnabled))
        back.performClick()
        assertEquals("2/3", text(a, R.id.tv_photo_number))
    }

    @Test
    fun pageToolsRotateCropRetakeAndDelete() {
        val second = page("t2.png", w = 200, h = 300)
        // Page 1 is 400×200 and page 2 is 200×300, so every rotation and crop shows up in the
        // decoded size.
        val a = open(0, Photo(mutableListOf(page("t1.png", w = 400, h = 200), second), "0", "工具"))
        assertEquals("1/2", text(a, R.id.tv_photo_number))

        // Left rotation replaces page 0 with width and height swapped, 400×200 becoming 200×400.
        click(a, R.id.tv_to_left)
        val rotated = a.photos!!.pages!![0]
        assertEquals(200 to 400, size(rotated))

        // Cropping shows fl_crop, and the test waits for the overlay to be laid out so the crop
        // has a frame.
        click(a, R.id.tv_corp_photo)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fl_crop).visibility)
        SaveScreens.waitUntil { a.findViewById<View>(R.id.overlay_view).width > 0 }
        // Completing with the default frame replaces page 0 with a new file.
        click(a, R.id.iv_corp_complate)
        val cropped = a.photos!!.pages!![0]
        assertNotEquals(rotated, cropped)
        val (cw, ch) = size(cropped)
        // At least one side must be smaller than the 200×400 rotated page.
        assertTrue(cw < 200 || ch < 400)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fl_crop).visibility)

        click(a, R.id.tv_agin_shoot)
        // Retaking asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val camera = shadowOf(a).nextStartedActivityForResult
        // The camera is opened for result with request code 600 and isagin 1.
        assertEquals(600, camera.requestCode)
        assertEquals(PFCameraNewActivity::class.java.name, camera.intent.component!!.className)
        assertEquals(1, camera.intent.getIntExtra("isagin", 0))
        val retaken = page("t3.png", w = 100, h = 100)
        // The camera's 601 result carries a Photo whose single page replaces page 0 in place.
        shadowOf(a).receiveResult(camera.intent, 601, Intent().putExtra("photos", Photo(mutableListOf(retaken))))
        assertEquals(retaken, a.photos!!.pages!![0])

        click(a, R.id.iv_delete)
        // Deleting removes the current page at index 0, leaving only the second page and a 1/1
        // counter.
        assertEquals(listOf(second), a.photos!!.pages)
        assertEquals("1/1", text(a, R.id.tv_photo_number))
        // The single-step rotate panel is opened, applied and completed; the 200×300 page becomes
        // 300×200.
        click(a, R.id.tv_to_left_one)
        click(a, R.id.tv_to_left_one_action)
        click(a, R.id.iv_left_complate)
        assertEquals(300 to 200, size(a.photos!!.pages!![0]))
        // Deleting the only remaining page finishes the activity.
        click(a, R.id.iv_delete)
        assertTrue(a.isFinishing)
    }

    /** Shown with no recognised entries, the identify-text dialog takes typing with no list to store it in. */
    @Test
    fun identifyTextDialogWithNoEntriesTakesTyping() {
        val a = open(0, Photo(mutableListOf(page("p1.png")), "0", "拍图识字1"))
        // The data list is null; showDialog attaches the fragment, and idle runs the pending
        // main-looper work so its view exists.
        val dialog = PFIdentifyTextDialogCommonDialog(a, null).also { it.showDialog(a.supportFragmentManager) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<EditText>(R.id.et_content).setText("TYPED")
        assertEquals("TYPED", dialog.requireView().findViewById<EditText>(R.id.et_content).text.toString())
    }
}
