/*
 * Drives PFCameraNewActivity through its buttons, tabs and results; the StandInCamera.SETTING
 * property names an image file whose bytes a capture returns and whose picture the frame analyser
 * sees. open grants permissions, launches the activity with int extras and records its controller
 * for tearDown; shoot presses the shutter and waits for the shot's visible effect; started pops
 * the next launched intent and checks its target. The contentType extra, 0 to 3, picks the tool,
 * is passed on to the preview and matches the selected tab.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.yk.camera.puff.R
import com.yk.camera.puff.dao.Photo
import com.yk.camera.puff.ui.home.PFUtilsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import androidx.camera.core.StandInCamera
import java.io.File
import java.time.Duration

/** The document camera (Tools tab → PFCameraNewActivity) driven through its views. */
@RunWith(RobolectricTestRunner::class)
class PFCameraNewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        System.clearProperty(StandInCamera.SETTING)
        // Every activity opened is paused, stopped and destroyed, so none outlives its test.
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: () -> Boolean) {
        // Up to 1000 rounds of idle and a 10 ms sleep, about 10 seconds, before failing with timed
        // out.
        repeat(1000) { idle(); if (what()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun open(vararg extras: Pair<String, Int>): PFCameraNewActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, PFCameraNewActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val c = Robolectric.buildActivity(PFCameraNewActivity::class.java, intent).setup()
        opened.add(c)
        idle()
        return c.get()
    }

    private fun click(a: Activity, id: Int) {
        // Moving the system clock a second per click keeps repeated clicks 1000 ms apart, beyond
        // RxUtils.doubleClick's 500 ms gate.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        a.findViewById<View>(id).performClick()
        idle()
    }

    private fun shoot(a: PFCameraNewActivity, count: Int) {
        click(a, R.id.take_photo_button)
        // A shot ends in one of three ways: the counter shows count, another screen starts (single
        // shot, the 20th shot) or the activity finishes (retake mode); waiting for any of them
        // lets every test share this helper.
        waitUntil { a.findViewById<TextView>(R.id.tv_phone_number).text == "$count" || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing }
    }

    private fun started(a: Activity, cls: Class<*>): Intent {
        // nextStartedActivity removes the intent it returns, so each launch can be checked only
        // once, while peekNextStartedActivity leaves it queued.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return next
    }

    private fun photosOf(i: Intent?) = i!!.getParcelableExtra<Photo>("photos")!!

    @Test
    fun toolsTilesOpenTheCameraWithTheirContentType() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PFUtilsFragment()).commitNow()
        idle()
        // Tile order is contentType order: the first tile opens the camera with 0, the fourth with
        // 3.
        listOf(R.id.ll_util_1, R.id.ll_util_2, R.id.ll_util_3, R.id.ll_util_4).forEachIndexed { type, id ->
            click(host, id)
            assertEquals(type, started(host, PFCameraNewActivity::class.java).getIntExtra("contentType", -1))
        }
    }

    @Test
    fun singleShotWritesTheNamedImageAndOpensThePreview() {
        val page = File.createTempFile("page", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // The file's four bytes serve as the captured image, so the saved copy can be compared
        // byte for byte.
        System.setProperty(StandInCamera.SETTING, page.path)
        val a = open("contentType" to 0)
        shoot(a, 1)
        val preview = started(a, PFPhotoPreviewActivity::class.java)
        val photo = photosOf(preview)
        assertEquals(1, photo.paths!!.size)
        assertTrue(File(photo.paths!![0]).readBytes().contentEquals(page.readBytes()))
        // contentType 0 sets this type string on the Photo.
        assertEquals("拍图识字", photo.type)
        assertEquals(0, preview.getIntExtra("contentType", -1))
    }

    @Test
    fun moreModeCountsShowsTheNewestAndNextOpensThePreview() {
        val a = open("contentType" to 1)
        click(a, R.id.rb_take_more)
        shoot(a, 1)
        shoot(a, 2)
        assertEquals("2", a.findViewById<TextView>(R.id.tv_phone_number).text)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fy_more).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rb_take_single).visibility)
        // In more mode no screen opens until next is tapped.
        assertEquals(null, shadowOf(a).peekNextStartedActivity())
        click(a, R.id.tv_more_next)
        assertEquals(2, photosOf(started(a, PFPhotoPreviewActivity::class.java)).paths!!.size)
    }

    @Test
    fun moreModeStopsAtTheShotLimitOfTwenty() {
        val a = open("contentType" to 0)
        click(a, R.id.rb_take_more)
        // Nineteen shots stay in the camera; the twentieth opens the preview by itself with all
        // twenty paths.
        repeat(19) { shoot(a, it + 1) }
        assertEquals(null, shadowOf(a).peekNextStartedActivity())
        shoot(a, 20)
        assertEquals(20, photosOf(started(a, PFPhotoPreviewActivity::class.java)).paths!!.size)
    }

    @Test
    fun retakeModeIsSingleShotAndAnswers601() {
        val a = open("contentType" to 0, "isagin" to 1, "isSelectorqNumber" to 1)
        // With isagin 1 the single/more switch is hidden, so the retake is always a single shot.
        assertEquals(View.GONE, a.findViewById<View>(R.id.rg_single_more).visibility)
        shoot(a, 1)
        assertTrue(a.isFinishing)
        // Instead of opening the preview, the retake returns its one photo with result code 601
        // and closes.
        assertEquals(601, shadowOf(a).resultCode)
        assertEquals(1, photosOf(shadowOf(a).resultIntent).paths!!.size)
    }

    @Test
    fun gridAndFlashButtonsSwitchTheirIcons() {
        val a = open("contentType" to 0)
        fun icon(id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
        assertEquals(R.mipmap.flash_off, icon(R.id.iv_cameta_light))
        click(a, R.id.iv_cameta_light)
        assertEquals(R.mipmap.flash_on, icon(R.id.iv_cameta_light))
        // The flash button also sets flashMode 1 on the activity's imageCapture, not just the
        // icon.
        assertEquals(1, a.imageCapture!!.flashMode)
        click(a, R.id.iv_cameta_gril)
        assertEquals(R.mipmap.grid_on, icon(R.id.iv_cameta_gril))
        // The grid overlay shows and hides together with its icon.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.gridview).visibility)
        click(a, R.id.iv_cameta_gril)
        assertEquals(R.mipmap.grid_off, icon(R.id.iv_cameta_gril))
        assertEquals(View.GONE, a.findViewById<View>(R.id.gridview).visibility)
    }

    @Test
    fun tabSwitchWithPhotosAsksAndCancelKeepsTheOldTab() {
        val a = open("contentType" to 0)
        click(a, R.id.rb_take_more)
        shoot(a, 1)
        val tabs = a.findViewById<TabLayout>(R.id.tab_function)
        tabs.getTabAt(1)!!.view.performClick(); idle()
        // Cancelling the dialog puts the selection back on tab 0 and keeps the photo already
        // taken.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancle).performClick(); idle()
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("1", a.findViewById<TextView>(R.id.tv_phone_number).text)
        tabs.getTabAt(1)!!.view.performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick(); idle()
        assertEquals(1, tabs.selectedTabPosition)
        // Confirming switches both the tab and contentType to 1 and drops the photos taken so far,
        // so the counter reads 0.
        assertEquals(1, a.contentType)
        assertEquals("0", a.findViewById<TextView>(R.id.tv_phone_number).text)
    }

    @Test
    fun backWithPhotosAsksBeforeLeaving() {
        val a = open("contentType" to 0)
        click(a, R.id.rb_take_more)
        shoot(a, 1)
        a.onBackPressed(); idle()
        // With photos taken, back opens a confirm dialog instead of finishing.
        assertFalse(a.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick(); idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun albumChoiceComesBackAsPhotosAndOpensThePreview() {
        val a = open("contentType" to 0)
        click(a, R.id.album_button)
        val album = started(a, PFPhotoAlbumActivity::class.java)
        assertEquals(0, album.getIntExtra("isagin", -1))
        // The album answers with result code 701 and a Photo extra; its paths go to the preview
        // unchanged.
        shadowOf(a).receiveResult(album, 701, Intent().putExtra("photos", Photo(mutableListOf("/sdcard/a.jpg"))))
        idle()
        assertEquals(listOf("/sdcard/a.jpg"), photosOf(started(a, PFPhotoPreviewActivity::class.java)).paths)
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which compress needs to write a PNG that can
     * be decoded again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrAnalyserDecodesTheFrameAndOpensThePreviewWithTheText() {
        val m = QRCodeWriter().encode("https://example.org/puff", BarcodeFormat.QR_CODE, 300, 300)
        // Pixels are row-major: index it is x = it % 300, y = it / 300, so index 301 is pixel (1,
        // 1), the layout createBitmap expects.
        val px = IntArray(300 * 300) { if (m[it % 300, it / 300]) Color.BLACK else Color.WHITE }
        val bmp = Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888)
        val file = File.createTempFile("qrcode", ".png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty(StandInCamera.SETTING, file.path)
        // contentType 3 decodes frames with no shutter press; the preview opens with the decoded
        // text in qrText and contentType 3.
        val a = open("contentType" to 3)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val preview = started(a, PFPhotoPreviewActivity::class.java)
        assertEquals("https://example.org/puff", photosOf(preview).qrText)
        assertEquals(3, preview.getIntExtra("contentType", -1))
    }
}
