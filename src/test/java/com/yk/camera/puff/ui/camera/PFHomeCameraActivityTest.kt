/*
 * Runs PFHomeCameraActivity on the main looper with its clock moved by hand, checking that a burst
 * of timed shots fills the chosen layout and is saved to MediaStore as one JPEG, and that a
 * watermark picked in PFMarkDialog is drawn over the preview. filled counts the image views in a
 * layout that hold a drawable, which is how each shot is observed, and idleFor is what lets the
 * one-second shot timer fire.
 */
package com.yk.camera.puff.ui.camera

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFMarkDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The home camera: the timed burst into a layout, the save to the gallery, the watermark. */
@RunWith(RobolectricTestRunner::class)
class PFHomeCameraActivityTest {

    @Before
    fun grant() {
        // Camera permission is granted before each test, ahead of the activity's creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun camera(): PFHomeCameraActivity {
        val activity = Robolectric.buildActivity(PFHomeCameraActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun filled(layout: View): Int {
        var n = 0
        fun walk(v: View) {
            // An ImageView counts once if it shows a drawable; view groups are searched
            // recursively, and any other view is ignored.
            if (v is ImageView) { if (v.drawable != null) n++ } else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(layout)
        return n
    }

    @Test
    fun burstFillsTheLayoutOneShotASecondThenSavesAndResets() {
        val activity = camera()
        // The fifth type (3格): three shots into m3Layout.
        activity.findViewById<LinearLayout>(R.id.home_camera_types).getChildAt(5).performClick()
        // photographType follows the clicked child's index, and photographTimes is how many shots
        // the burst takes.
        assertEquals(5, activity.photographType)
        assertEquals(3, activity.photographTimes)
        val layout = activity.cameraView!!.findViewById<LinearLayout>(R.id.m3Layout)
        assertEquals(View.VISIBLE, layout.visibility)

        activity.findViewById<View>(R.id.home_camera_btn_shoot).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Shots come one per second of looper time after the shutter press: 1000 ms gives one
        // filled image, 2000 ms two.
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(1, filled(layout))
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(2, filled(layout))
        looper.idleFor(Duration.ofMillis(1000))
        // The third shot ends the burst: the layout goes to the gallery as one image.
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        val inserts = shadowOf(activity.contentResolver).insertStatements
        assertEquals(1, inserts.size)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts[0].uri)
        assertEquals("image/jpeg", inserts[0].contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // Once the image is inserted, the temporary files in the cache folder home_camera are
        // deleted and savedUri is cleared.
        assertTrue(File(activity.cacheDir, "home_camera").listFiles()!!.isEmpty())
        assertNull(activity.savedUri)

        // Half a second later the layout is empty again.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(0, filled(layout))
    }

    @Test
    fun singleShotSavesTheCapturedImage() {
        val activity = camera()
        assertEquals(0, activity.photographType)
        // Type 0 takes a single shot, so one second after the shutter press the image is already
        // saved.
        assertEquals(1, activity.photographTimes)
        activity.findViewById<View>(R.id.home_camera_btn_shoot).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun watermarkIsDrawnOverThePreviewAndRemoved() {
        val activity = camera()
        activity.findViewById<View>(R.id.home_camera_btn_mark).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as PFMarkDialog
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The dialog's list is measured and laid out by hand at 900 px wide and up to 2000 px tall
        // so that view holders exist to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 900, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val mark = activity.findViewById<FrameLayout>(R.id.home_camera_mark)
        // Position 1 of the mark list becomes the current mode, curModePF.
        assertEquals("电子时钟", activity.curModePF!!.name)
        // The mark layer's first child is a TextView whose text starts with the mode's name and a
        // newline.
        assertTrue((mark.getChildAt(0) as TextView).text.startsWith("电子时钟\n"))

        dialog.findViewById<View>(R.id.iv_off)!!.performClick()
        // The off button clears the mode and removes every view from the mark layer.
        assertNull(activity.curModePF)
        assertEquals(0, mark.childCount)
    }
}
