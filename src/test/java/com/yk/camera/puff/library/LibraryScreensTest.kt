/*
 * Robolectric tests that drive each library screen through its views and listeners: the agreement
 * flag in AgreementPrefs, WTLocationUtils turning a simulated GPS fix and a shadowed geocoder
 * result into a PFCityBean, the language wheels of PFTranslationDialogCommonDialog, the six-choice
 * PFPopup and several small confirm dialogs. Dialogs and popups are hosted by a bare
 * AppCompatActivity taken through its whole start-up, and the main looper is idled after shows and
 * clicks so posted work has run before the assertions read state.
 */
package com.yk.camera.puff.library

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.data.repository.prefs.AgreementPrefs
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.PFCityBean
import com.yk.camera.puff.dialogutils.*
import com.yk.camera.puff.ui.translate.PFCommonTipDialog
import com.yk.camera.puff.ui.translate.PFTranslationDialogCommonDialog
import com.yk.camera.puff.ui.translate.WheelView
import com.yk.camera.puff.util.WTLocationUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Looks a view up in a shown dialog and fails at once with a NullPointerException if the id is
     * missing, rather than later inside an assertion.
     */
    private fun <T : View> android.app.Dialog.view(id: Int): T = findViewById<T>(id)!!

    @Test
    fun agreementIsKept() {
        // Robolectric gives each test fresh preferences, so the flag starts unset; the final check
        // reads the backing file to show the setter writes agreement_status into app_config.
        assertFalse(AgreementPrefs.isAgreed)
        AgreementPrefs.isAgreed = true
        assertTrue(AgreementPrefs.isAgreed)
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
            .getBoolean("agreement_status", false))
    }

    @Test
    fun locationFixFillsTheCity() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val utils = WTLocationUtils.instance
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Each call plants one geocoder result (none when city is null), starts a lookup, feeds a
        // fix at 39.9, 116.4 and returns the bean's fields in a fixed order for comparison.
        fun locate(city: String?, code: String): List<Any?> {
            shadowOf(utils.mLocationClient.geocoder).setFromLocation(listOfNotNull(city?.let {
                Address(Locale.CHINA).apply { adminArea = "某省"; locality = it; subLocality = "某区"; postalCode = code }
            }))
            var got: PFCityBean? = null
            utils.startLocation(object : WTLocationUtils.OnCityListener { override fun onCity(city: PFCityBean) { got = city } })
            manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 })
            val end = System.currentTimeMillis() + 5000
            // The listener is not awaited directly: the loop idles the main looper every 10 ms
            // until it has run or 5 seconds pass, after which got!! fails the test.
            while (got == null && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
            return got!!.let { listOf(it.state, it.city, it.code, it.province, it.district, it.latitude) }
        }
        // A plain city passes through unchanged: state 1, the city, the geocoder's postal code,
        // adminArea as province, subLocality as district and the fix's latitude.
        assertEquals(listOf(1, "北京市", "100020", "某省", "某区", 39.9), locate("北京市", "100020"))
        // For these two regions the code is not the geocoder's postal code: 999077 comes back as
        // 810000 and 999078 as 820000; only the first three fields are compared.
        assertEquals(listOf(1, "香港特别行政区", "810000"), locate("香港特别行政区", "999077").take(3))
        assertEquals(listOf(1, "澳门特别行政区", "820000"), locate("澳门特别行政区", "999078").take(3))
        // No address from the geocoder still reports a bean, with state 0.
        assertEquals(0, locate(null, "")[0])

        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        var failed: PFCityBean? = null
        // With both providers off the failure is reported before startLocation returns, since
        // failed is read with no idling in between.
        utils.startLocation(object : WTLocationUtils.OnCityListener { override fun onCity(city: PFCityBean) { failed = city } })
        assertEquals(0, failed!!.state)
    }

    @Test
    fun translationReportsTheChosenLanguages() {
        val activity = activity()
        val dialog = PFTranslationDialogCommonDialog(activity)
        val got = mutableListOf<String>()
        dialog.setOnSelectButtonListener(object : PFTranslationDialogCommonDialog.OnSelectContentListener {
            override fun sure(formLabel: String, toLabel: String, formContent: String, toContent: String) {
                got += listOf(formLabel, toLabel, formContent, toContent)
            }
        })
        dialog.showDialog(activity.supportFragmentManager)
        idle()
        // A wheel row is the i-th child of the WheelView's first child; clicking row 3 selects it.
        fun row(wheel: Int, i: Int) = (dialog.view!!.findViewById<WheelView>(wheel).getChildAt(0) as ViewGroup).getChildAt(i)
        row(R.id.ry_form, 3).performClick()
        row(R.id.ry_to, 3).performClick()
        dialog.view!!.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // The same row index yields different languages in the two wheels; the listener gets both
        // codes first, then both display names, and confirming also dismisses the dialog.
        assertEquals(listOf("zh", "jp", "中文", "日语"), got)
        assertFalse(dialog.dialog?.isShowing == true)
    }

    @Test
    fun popupReportsEachChoiceAndCloses() {
        val activity = activity()
        val popup = PFPopup(activity)
        var got = 0
        popup.setCallBack(object : PFPopup.CallBack { override fun onClick(type: Int) { got = type } })
        val ids = listOf(R.id.popup_jigsaw_one, R.id.popup_jigsaw_two, R.id.popup_jigsaw_three,
            R.id.popup_jigsaw_four, R.id.popup_jigsaw_five, R.id.popup_jigsaw_six)
        // Each round reopens the popup, because every choice closes it; the reported type is the
        // id's index plus one, so types run 1 to 6.
        ids.forEachIndexed { i, id ->
            popup.showPopupWindow(activity.findViewById(android.R.id.content))
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(id).performClick()
            assertEquals(i + 1, got)
            assertFalse(popup.isShowing)
        }
        // setDefaultCheck counts from 1 like the types: 4 checks the fourth item only and leaves
        // the rest unchecked.
        popup.setDefaultCheck(4)
        assertEquals(listOf(false, false, false, true, false, false),
            ids.map { popup.contentView.findViewById<android.widget.CheckedTextView>(it).isChecked })
    }

    @Test
    fun smallDialogsReportAndClose() {
        val activity = activity()
        val puzzle = PFPuzzleDialog(activity, 1)
        val said = mutableListOf<String>()
        puzzle.setOnSureListener(object : PFPuzzleDialog.OnClickListener {
            override fun onClickAgree() { said += "agree" }
            override fun onClickCancel() { said += "cancel" }
        })
        puzzle.show()
        // The content text depends on the type passed to the constructor, here 1.
        assertEquals("拼接的长图还未保存，是否看视频保存？", puzzle.view<TextView>(R.id.dialog_puzzle_content).text)
        puzzle.view<View>(R.id.dialog_puzzle_cancel).performClick()
        // Cancel and sure both dismiss the dialog as well as calling their listener method.
        assertFalse(puzzle.isShowing)
        puzzle.show()
        puzzle.view<View>(R.id.dialog_puzzle_sure).performClick()
        assertFalse(puzzle.isShowing)

        val take = PFTakeCameraUseDialog(activity)
        take.show(); take.view<View>(R.id.bt_konw).performClick()
        assertFalse(take.isShowing)
        take.show(); take.view<View>(R.id.iv_close).performClick()
        assertFalse(take.isShowing)

        val know = PFIKnowTipDialog(activity)
        know.setConfirmListen(object : PFIKnowTipDialog.OnClickListen { override fun onClickConfrim() { said += "know" } })
        know.show(); know.view<View>(R.id.i_know_confirm).performClick()
        assertFalse(know.isShowing)
        // Each click was reported exactly once and in click order; PFTakeCameraUseDialog has no
        // listener and only closes.
        assertEquals(listOf("cancel", "agree", "know"), said)
    }

    @Test
    fun commonTipHidesEmptyTitleAndReports() {
        val activity = activity()
        val said = mutableListOf<String>()
        val tip = PFCommonTipDialog(activity, "", "确定删除吗？")
        tip.setCancleListen(object : PFCommonTipDialog.OnCancleClickListen { override fun onClickCancle() { said += "cancel" } })
        tip.setConfirmListen(object : PFCommonTipDialog.OnClickListen { override fun onClickConfrim() { said += "confirm" } })
        tip.show()
        // An empty title hides the title view entirely rather than showing blank text.
        assertEquals(View.GONE, tip.view<View>(R.id.tv_title).visibility)
        assertEquals("确定删除吗？", tip.view<TextView>(R.id.tv_content).text)
        tip.view<View>(R.id.tv_cancle).performClick()
        assertFalse(tip.isShowing)
        tip.show(); tip.view<View>(R.id.tv_confirm).performClick()
        assertFalse(tip.isShowing)

        val titled = PFCommonTipDialog(activity, "提示", "返回吗？")
        titled.show()
        assertEquals("提示", titled.view<TextView>(R.id.tv_title).text)
        // Only the first dialog's clicks are recorded: the titled one has no listeners and is
        // checked only for its title.
        assertEquals(listOf("cancel", "confirm"), said)
    }
}
