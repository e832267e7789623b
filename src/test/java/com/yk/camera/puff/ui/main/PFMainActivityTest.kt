/*
 * Starts PFMainActivity with native graphics and checks the bottom tabs and two base dialogs. At
 * launch only the home fragment is added; each tab click shows its fragment under tag tab0..tab3
 * and hides the rest. tabFragments filters by tag prefix so that other fragments in the manager do
 * not skew the counts. Tab fragments are added lazily, so the count grows from 1 at launch to 4
 * once every tab has been visited.
 */
package com.yk.camera.puff.ui.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFIKnowTipDialog
import com.yk.camera.puff.dialogutils.PFShareDialogCommonDialog
import com.yk.camera.puff.ui.home.PFConstellationFragment
import com.yk.camera.puff.ui.home.PFHomeFragment
import com.yk.camera.puff.ui.home.PFUtilsFragment
import com.yk.camera.puff.ui.ring.PFRingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * NATIVE graphics mode lets root.draw render real pixels into the screenshot bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PFMainActivityTest {

    private fun start() = Robolectric.buildActivity(PFMainActivity::class.java).setup().get()

    /** The tab fragments ("tab0".."tab3"), without the status-bar library's own fragment. */
    private fun tabFragments(activity: PFMainActivity) =
        activity.supportFragmentManager.fragments.filter { it.tag?.startsWith("tab") == true }

    /** The app starts on the home tab; the start command's run prints the texts and a screenshot. */
    @Test
    fun startsOnTheHomeTab() {
        val activity = start()
        val home = activity.supportFragmentManager.findFragmentByTag("tab0")
        assertTrue(home is PFHomeFragment && home.isVisible)
        // Only tab0 exists at launch; the other tabs are created on their first click.
        assertEquals(1, tabFragments(activity).size)
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        assertTrue(texts.containsAll(listOf("首页", "工具", "星座", "铃声")))
        println("First screen: " + texts.joinToString(" | "))
        // coerceAtLeast(1) keeps createBitmap from getting a zero width or height if the decor
        // view has not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the puff.screenshot system property and defaults to
        // target/launcher.png relative to the working directory; parent directories are created
        // first.
        val png = File(System.getProperty("puff.screenshot", "target/launcher.png"))
        png.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
    }

    @Test
    fun eachTabShowsItsFragmentAndHidesTheOthers() {
        val activity = start()
        val tabs = listOf(R.id.tv_tab_home, R.id.tv_tab_utils, R.id.tv_tab_star, R.id.tv_tab_ring)
        val types = listOf(PFHomeFragment::class.java, PFUtilsFragment::class.java,
            PFConstellationFragment::class.java, PFRingFragment::class.java)
        tabs.forEachIndexed { index, id ->
            activity.findViewById<View>(id).performClick()
            shadowOf(activity.mainLooper).idle()
            // After each click exactly one tab fragment may be unhidden, and it must be the type
            // at the same index as the tab id, with its view created.
            val shown = tabFragments(activity).filter { !it.isHidden }
            assertEquals(1, shown.size)
            assertTrue(types[index].isInstance(shown[0]))
            assertNotNull(shown[0].view)
        }
        assertEquals(4, tabFragments(activity).size)
        // Back on home, tab3 stays added but is no longer visible.
        activity.findViewById<View>(R.id.tv_tab_home).performClick()
        assertFalse(activity.supportFragmentManager.findFragmentByTag("tab3")!!.isVisible)
    }

    @Test
    fun baseDialogsOpenWithTheirLayouts() {
        val activity = start()
        val tip = PFIKnowTipDialog(activity)
        tip.show()
        assertTrue(tip.isShowing)
        assertNotNull(tip.findViewById<View>(R.id.i_know_confirm))

        val share = PFShareDialogCommonDialog(activity, "文档")
        share.showDialog(activity.supportFragmentManager)
        // showDialog is called twice, yet the manager must hold the share fragment exactly once,
        // counted by identity.
        share.showDialog(activity.supportFragmentManager)
        shadowOf(activity.mainLooper).idle()
        assertTrue(share.dialog!!.isShowing)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it === share })
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, along with its whole subtree, and
     * collects non-blank TextView texts in layout order.
     */
    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
