/*
 * Drives PFMainActivity under Robolectric and checks what the home tab's buttons do. Effect
 * buttons open PFUseSpecialEffectDialog, and its try row counts a try and starts
 * PFTakeCamBaseActivity with a type extra. An unlock time stored today skips the dialog, and a
 * denied camera permission ends in the app-details settings screen. The helpers home and click
 * each idle the main looper after acting, so posted work such as dialog dismissal and activity
 * starts has run before asserting. State persists through MmkvUtil and SharedPreUtils, so the
 * isHomeFragmentReqPer flag and the tryCount counter set in one step are what later steps assert
 * on.
 */
package com.yk.camera.puff.ui.home

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog2
import com.yk.camera.puff.dialogutils.PFUseSpecialEffectDialog
import com.yk.camera.puff.ui.camera.PFHomeCameraActivity
import com.yk.camera.puff.ui.camera.PFTakeCamBaseActivity
import com.yk.camera.puff.ui.main.PFMainActivity
import com.yk.camera.puff.ui.mine.PFAboutUsBaseActivity
import com.yk.camera.puff.ui.mine.PFSettingBaseVMActivity
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home tab's jobs through the launcher's first tab. */
@RunWith(RobolectricTestRunner::class)
class PFHomeFragmentTest {

    /**
     * Builds the activity through setup (create, start, resume) and drains the main looper so the
     * home fragment's posted view work is done before any click.
     */
    private fun home(): PFMainActivity {
        val activity = Robolectric.buildActivity(PFMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Clicks the view by id and then idles, so a dialog or activity start that the click handler
     * posts is visible to the next assertion.
     */
    private fun click(activity: PFMainActivity, id: Int) {
        activity.findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Grants CAMERA on the shadow application; callers do this before home so the grant is already
     * in place when the try click checks it.
     */
    private fun grantCamera() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    @Test
    fun effectButtonShowsDialogAndTryOpensTheEffectScreen() {
        grantCamera()
        val activity = home()
        click(activity, R.id.home_camera_image_tpqw)
        val dialog = ShadowDialog.getLatestDialog() as PFUseSpecialEffectDialog
        assertEquals("照片去雾 照片去雾", dialog.findViewById<TextView>(R.id.tv_hint)!!.text.toString())
        assertEquals("试试看", dialog.findViewById<TextView>(R.id.tv_unlock_home_pop)!!.text.toString())
        val tryText = dialog.findViewById<TextView>(R.id.tv_try_home_popup)!!
        // Only bounds the percentage shown in the try text, accepting any value from 80 to 100.
        assertTrue(tryText.text.matches(Regex("(8\\d|9\\d|100)%的用户都在玩")))
        // Nothing has been requested yet, so the flag starts unset.
        assertFalse(MmkvUtil.getBoolean("isHomeFragmentReqPer"))

        // Tapping try dismisses the dialog, raises tryCount from 0 to 1 and starts the effect
        // screen.
        tryText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        // The first request went through the permission helper and set the flag.
        assertTrue(MmkvUtil.getBoolean("isHomeFragmentReqPer"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PFTakeCamBaseActivity::class.java.name, intent.component!!.className)
        // The tpqw button maps to type 4; the pops below show hbtx giving 1 and txzq giving 2.
        assertEquals(4, intent.getIntExtra("type", 0))
        assertTrue(intent.getBooleanExtra("isTake", false))

        // A second try adds one more; the unlock row passes no try.
        click(activity, R.id.home_camera_image_hbtx)
        (ShadowDialog.getLatestDialog() as PFUseSpecialEffectDialog).findViewById<TextView>(R.id.tv_try_home_popup)!!.performClick()
        click(activity, R.id.home_camera_image_txzq)
        (ShadowDialog.getLatestDialog() as PFUseSpecialEffectDialog).findViewById<android.view.View>(R.id.ll_unlock_home_popup)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Count is 2: the tpqw try plus the hbtx try; the unlock tap on txzq left it unchanged.
        assertEquals(2, SharedPreUtils.getInstance().getParam("tryCount", 0))
        // The latest start comes first.
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("type", 0))
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("type", 0))
    }

    @Test
    fun progressDialogShownAgainStaysOnScreen() {
        val activity = home()
        activity.showProgressDialog(R.string.ydloading_tips)
        shadowOf(Looper.getMainLooper()).idle()
        // A second showProgressDialog call in a row must leave the dialog of mTDiaFragment
        // showing, not dismissed or toggled off.
        activity.showProgressDialog(R.string.ydloading_tips)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.mTDiaFragment!!.dialog?.isShowing == true)
    }

    @Test
    fun deniedCameraLeadsToTheSettingsDialog() {
        // Not the first time: PermissionUtil answers, and the denial shows PFPermissionsTipDialog2.
        MmkvUtil.set("isHomeFragmentReqPer", true)
        val activity = home()
        click(activity, R.id.home_camera_image_wsfdtx)
        (ShadowDialog.getLatestDialog() as PFUseSpecialEffectDialog).findViewById<TextView>(R.id.tv_try_home_popup)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tip = ShadowDialog.getLatestDialog() as PFPermissionsTipDialog2
        assertTrue(tip.isShowing)
        // The confirm button opens the system app-details screen for this package, as the action
        // and the package: URI show.
        tip.findViewById<TextView>(R.id.tv_permission_sure)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }

    @Test
    fun unlockedTodaySkipsTheDialogButYesterdayDoesNot() {
        grantCamera()
        // Unlock times are epoch millis keyed by function index: index 3 gets now and index 5 gets
        // exactly 24*3600*1000 ms earlier, so only 3 counts as unlocked for today.
        MmkvUtil.set("home_func_unlock_3", System.currentTimeMillis())
        MmkvUtil.set("home_func_unlock_5", System.currentTimeMillis() - 24 * 3600 * 1000L)
        val activity = home()
        click(activity, R.id.home_camera_image_lstxhf)
        // The unlocked button shows no dialog and launches straight away with type 3.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(3, shadowOf(activity).nextStartedActivity.getIntExtra("type", 0))
        // The day-old unlock shows the dialog again and starts nothing until a choice is made in
        // it.
        click(activity, R.id.home_camera_image_wsfdtx)
        assertTrue(ShadowDialog.getLatestDialog() is PFUseSpecialEffectDialog)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun settingsOpensAboutUsWithTheVersion() {
        val activity = home()
        click(activity, R.id.home_camera_image_mine)
        val toSettings = shadowOf(activity).nextStartedActivity
        assertEquals(PFSettingBaseVMActivity::class.java.name, toSettings.component!!.className)
        // Each next screen is built from the captured intent, so the chain continues from settings
        // into the about screen.
        val settings = Robolectric.buildActivity(PFSettingBaseVMActivity::class.java, toSettings).setup().get()
        settings.findViewById<TextView>(R.id.tv_row).performClick()
        val toAbout = shadowOf(settings).nextStartedActivity
        assertEquals(PFAboutUsBaseActivity::class.java.name, toAbout.component!!.className)
        val about = Robolectric.buildActivity(PFAboutUsBaseActivity::class.java, toAbout).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
        // The expected label is V plus versionName, or V alone when the package info has no
        // version name.
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName ?: ""
        assertEquals("V$version", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun cameraButtonOpensTheHomeCamera() {
        val activity = home()
        // The camera button starts PFHomeCameraActivity directly, with no dialog step.
        click(activity, R.id.tv_camera)
        assertEquals(PFHomeCameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
