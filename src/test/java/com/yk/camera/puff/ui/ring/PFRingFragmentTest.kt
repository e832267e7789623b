/*
 * Hosts PFRingFragment alone in a plain AppCompatActivity and checks the ringtone tab end to end
 * against a local HttpServer, whose base URL is passed through the puff.api.url system property.
 * It covers column tabs and paging by 20, tap-to-play and pause on a shadow MediaPlayer, search
 * with history and hot words, and setting a downloaded ring as the default ringtone through the
 * write-settings grant. It also covers the fixed column lists and the no-network panel. Network
 * replies arrive on other threads, so tests poll with waitUntil, which idles the main looper
 * between checks. Each test calls host itself, after arranging any permission, app-op, network or
 * history state the fragment reads at start.
 */
package com.yk.camera.puff.ui.ring

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.base.util.download.DownloadUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.net.httpserver.HttpServer
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFSetTingShowDialog
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.SearchHiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PFRingFragmentTest {

    private lateinit var server: HttpServer
    private lateinit var url: String
    private lateinit var activity: AppCompatActivity
    private lateinit var f: PFRingFragment

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; the URL is built from the bound port and set
        // before any fragment exists, so its requests reach this server.
        server = standin.StandInServer.start(0)
        url = "http://localhost:${server.address.port}/"
        System.setProperty("puff.api.url", url)
        // Every media source reports a 1000 ms duration and no preparation delay, so prepare and
        // play can complete under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Adds the fragment to android.R.id.content with commitNow so its view exists on return, then
     * idles so its posted work runs.
     */
    private fun host() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        f = PFRingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s. Each round drains the main looper, so callbacks posted from network
     * threads run, then checks cond and sleeps 20 ms. A final check after the deadline gives the
     * result.
     */
    private fun waitUntil(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return cond()
    }

    private fun <T : View> v(id: Int): T = f.requireView().findViewById(id)
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    private fun count(id: Int) = v<RecyclerView>(id).adapter!!.itemCount
    /**
     * Forces a measure and layout at 1080x1920 so the RecyclerView binds holders for visible
     * positions; a position that was not laid out has no holder, and the !! then throws.
     */
    private fun row(list: Int, pos: Int): View {
        val rv = v<RecyclerView>(list)
        val spec = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        rv.measure(spec(1080), spec(1920)); rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Empties the field, types the word, then sends IME_ACTION_SEARCH to the EditText as the
     * keyboard's search key would.
     */
    private fun search(word: String) {
        v<EditText>(R.id.ring_r).setText("")
        v<EditText>(R.id.ring_r).setText(word)
        v<EditText>(R.id.ring_r).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }
    /**
     * Reads the history labels in adapter order, which the tests expect to be newest first.
     */
    private fun history() = (0 until count(R.id.re_ring_ssls)).map { text(row(R.id.re_ring_ssls, it), R.id.tv_history_name) }

    @Test
    fun columnsShowAsTabsWithoutCarouselAndRingsPageBy20() {
        host()
        // The first page holds 20 rings; five column tabs load with the first one selected.
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
        assertEquals(5, count(R.id.rcv_sub_ring))
        assertEquals("每日铃声", text(row(R.id.rcv_sub_ring, 0), R.id.tv_sub_name))
        assertTrue(row(R.id.rcv_sub_ring, 0).findViewById<View>(R.id.tv_sub_name).isSelected)
        val refresh = v<SmartRefreshLayout>(R.id.refreshLayout)
        val firstPage = f.PFColumnList.map { it.id }
        // Paging goes from 20 to 40 to 45, and the first 20 ids stay the same, so pages append.
        // The short page of 5 means there is no more, so load-more is turned off.
        assertTrue(refresh.autoLoadMore())
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 40 })
        assertEquals(firstPage, f.PFColumnList.take(20).map { it.id })
        assertTrue(refresh.autoLoadMore())
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 45 })
        assertFalse(refresh.isEnableLoadMore)
        // Refresh drops back to a single page of 20; the wait also requires the refreshing state
        // to end.
        assertTrue(refresh.autoRefresh())
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 && !refresh.isRefreshing })
        // Tapping the third column loads its own list, 8 rings here, and moves the selection to
        // that tab.
        row(R.id.rcv_sub_ring, 2).performClick()
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 8 })
        assertTrue(row(R.id.rcv_sub_ring, 2).findViewById<View>(R.id.tv_sub_name).isSelected)
    }

    @Test
    fun tapPlaysTapAgainPausesAndLeavingStops() {
        host()
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
        // The first tap plays the item's audiourl as the data source, and the row's state label
        // switches.
        row(R.id.rcv_video_ring, 0).performClick()
        assertTrue(waitUntil { f.isPlaying() })
        assertEquals(DataSource.toDataSource(f.PFColumnList[0].audiourl), shadowOf(f.mMideaPlayer).dataSource)
        assertEquals("暂停", text(row(R.id.rcv_video_ring, 0), R.id.tv_ring_state))
        // A second tap on the same row pauses it and restores the label.
        row(R.id.rcv_video_ring, 0).performClick()
        idle()
        assertFalse(f.isPlaying())
        assertEquals("播放", text(row(R.id.rcv_video_ring, 0), R.id.tv_ring_state))
        // Tapping another row plays it and marks that item playing.
        row(R.id.rcv_video_ring, 1).performClick()
        assertTrue(waitUntil { f.isPlaying() && f.PFColumnList[1].playing })
        // Hiding the fragment stops playback and clears every item's playing flag.
        activity.supportFragmentManager.beginTransaction().hide(f).commitNow()
        assertFalse(f.isPlaying())
        assertFalse(f.PFColumnList.any { it.playing })
    }

    @Test
    fun searchShowsMatchesPagedOrNotFoundAndCancelGoesBack() {
        host()
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
        // Opening search shows yc2 and yc3 and hides yc1.
        v<View>(R.id.rr_ring).performClick()
        assertTrue(shown(R.id.yc2) && shown(R.id.yc3) && !shown(R.id.yc1))
        // An empty query is rejected with a toast.
        search("")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())
        // A match fills the result list 20 at a time and records the word in history; the second
        // page has 5, so load-more turns off.
        search("铃声工坊")
        assertTrue(waitUntil { shown(R.id.refreshLayout2) && count(R.id.re_ring_sslb) == 20 })
        assertEquals("铃声工坊", text(row(R.id.re_ring_sslb, 0), R.id.tv_ring_singer))
        assertEquals(listOf("铃声工坊"), history())
        assertTrue(v<SmartRefreshLayout>(R.id.refreshLayout2).autoLoadMore())
        assertTrue(waitUntil { count(R.id.re_ring_sslb) == 25 })
        assertFalse(v<SmartRefreshLayout>(R.id.refreshLayout2).isEnableLoadMore)
        // A word with no match shows the not-found text, which embeds the query, and hides the
        // result list.
        search("没有这首")
        assertTrue(waitUntil { shown(R.id.wss) })
        assertEquals("未搜索到没有这首铃声", v<TextView>(R.id.wss).text.toString())
        assertFalse(shown(R.id.re_ring_sslb))
        // Cancel returns to yc1 and empties the query field.
        v<View>(R.id.tv_cancel).performClick()
        assertTrue(shown(R.id.yc1) && !shown(R.id.yc2))
        assertEquals("", v<EditText>(R.id.ring_r).text.toString())
    }

    @Test
    fun hotWordsAndHistoryEntriesSearchAndHistoryDeletesAndClears() {
        host()
        // Hot words are chips in a PFFlowLayout, five of them once the server replies.
        val chips = v<PFFlowLayout>(R.id.fl_jishenyiqu)
        assertTrue(waitUntil { chips.childCount == 5 })
        v<View>(R.id.rr_ring).performClick()
        // Tapping a chip copies its word into the field and searches it; each word has its own
        // result count, 4 and 3 here.
        chips.getChildAt(1).performClick()
        assertEquals("雨", v<EditText>(R.id.ring_r).text.toString())
        assertTrue(waitUntil { count(R.id.re_ring_sslb) == 4 })
        chips.getChildAt(0).performClick()
        assertTrue(waitUntil { count(R.id.re_ring_sslb) == 3 })
        // The word searched last is at the top of the history.
        assertEquals(listOf("钢琴", "雨"), history())
        // Tapping an older entry searches it again and moves it to the front instead of adding a
        // second copy.
        row(R.id.re_ring_ssls, 1).performClick()
        assertEquals("雨", v<EditText>(R.id.ring_r).text.toString())
        assertTrue(waitUntil { count(R.id.re_ring_sslb) == 4 })
        assertEquals(listOf("雨", "钢琴"), history())
        // The delete button on a row removes only that word.
        row(R.id.re_ring_ssls, 1).findViewById<View>(R.id.tv_history_delete).performClick()
        assertEquals(listOf("雨"), history())
        // Clear-all hides the history block, and a fresh SearchHiUtils reads back an empty list,
        // so the history is stored outside the fragment.
        v<View>(R.id.ll_ring_qkls).performClick()
        assertFalse(shown(R.id.ll_no_search_history))
        assertTrue(SearchHiUtils().historyList.isEmpty())
    }

    @Test
    fun storedHistoryTappedOnOpeningSearchesTheWordShown() {
        // History stored before the fragment starts is shown newest first; tapping row 1 fills the
        // field with the older word.
        SearchHiUtils().apply { insertHistory("海"); insertHistory("雨") }
        host()
        v<View>(R.id.rr_ring).performClick()
        assertEquals(listOf("雨", "海"), history())
        row(R.id.re_ring_ssls, 1).performClick()
        assertEquals("海", v<EditText>(R.id.ring_r).text.toString())
    }

    @Test
    fun setAsRingtoneDownloadsAsksForWriteSettingsAndSetsDefault() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // With the WRITE_SETTINGS app-op set to errored, the fragment has to ask through
        // ACTION_MANAGE_WRITE_SETTINGS for a result.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        host()
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
        val ring = f.PFColumnList[0]
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_ring_set).performClick()
        // The set tap downloads the ring first. The request appears once the file is complete, its
        // length equals the bytes served at audiourl, and the progress row ll_speed is hidden
        // again.
        assertTrue(waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        var asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.action)
        val file = File(DownloadUtil.getFilePath(ring.audiourl))
        assertEquals(URL(ring.audiourl).readBytes().size.toLong(), file.length())
        assertFalse(shown(R.id.ll_speed))

        // A cancelled result while the op is still denied shows PFSetTingShowDialog with the fail
        // message.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
        idle()
        val refused = ShadowDialog.getLatestDialog() as PFSetTingShowDialog
        assertEquals(activity.getString(R.string.ring_set_fail), refused.findViewById<TextView>(R.id.tv_set_ting_message)!!.text.toString())
        refused.dismiss()

        // On the second attempt one idle is enough for the request to be issued; the op is allowed
        // before the result comes back.
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_ring_set).performClick()
        idle()
        asked = shadowOf(activity).nextStartedActivityForResult.intent
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // An OK result with the op allowed sets the default ringtone, which points at a content
        // URI of type audio/x-wav titled with the ring's title.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null)
        idle()
        val done = ShadowDialog.getLatestDialog() as PFSetTingShowDialog
        assertEquals(activity.getString(R.string.ring_set_success), done.findViewById<TextView>(R.id.tv_set_ting_message)!!.text.toString())
        val set = Uri.parse(Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))
        assertEquals("audio/x-wav", app.contentResolver.getType(set))
        app.contentResolver.query(set, arrayOf("title"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(ring.title, it.getString(0))
        }
        // Confirming the dialog stores the downloaded file's absolute path under CallShowRing.
        done.findViewById<View>(R.id.tv_set_ting_sure)!!.performClick()
        assertEquals(file.absolutePath, MmkvUtil.getString("CallShowRing"))
    }

    @Test
    fun fixedListsOpenTheirColumn() {
        host()
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
        // The fixed-list button opens PFClassifyRingActivity with subid and name extras. Built
        // from that intent, it shows the name as its title and loads 8 rings.
        v<View>(R.id.tv_cool_ring).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PFClassifyRingActivity::class.java.name, intent.component!!.className)
        assertEquals("317137", intent.getStringExtra("subid"))
        assertEquals("闹铃榜", intent.getStringExtra("name"))
        val column = Robolectric.buildActivity(PFClassifyRingActivity::class.java, intent).setup().get()
        assertEquals("闹铃榜", column.findViewById<TextView>(R.id.tv_classify_title).text.toString())
        assertTrue(waitUntil { column.findViewById<RecyclerView>(R.id.rcv_classify_ring).adapter!!.itemCount == 8 })
    }

    @Test
    fun withoutNetworkThePanelShowsAndTryAgainReloads() {
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no active default network at start, the fragment shows ll_no_network instead of
        // yc1.
        cm.setDefaultNetworkActive(false)
        host()
        assertTrue(shown(R.id.ll_no_network) && !shown(R.id.yc1))
        // Retrying while still offline only shows a toast.
        v<View>(R.id.tv_try_again).performClick()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        cm.setDefaultNetworkActive(true)
        // Advances the main looper clock by one second, running any tasks due in that time before
        // the retry.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        v<View>(R.id.tv_try_again).performClick()
        // Back online, the retry swaps the panels at once and then the first page of 20 loads.
        assertTrue(!shown(R.id.ll_no_network) && shown(R.id.yc1))
        assertTrue(waitUntil { count(R.id.rcv_video_ring) == 20 })
    }

    @Test
    fun historyKeepsTenNewestWordsOnceEach() {
        val h = SearchHiUtils()
        (1..12).forEach { h.insertHistory("w$it") }
        // Twelve inserts keep only w3..w12, the ten newest. Inserting w5 again moves it to the end
        // of historyList instead of adding a duplicate.
        h.insertHistory("w5")
        assertEquals((3..12).map { "w$it" }.minus("w5") + "w5", h.historyList)
        // deleteHistoryList returns the remaining words newest first, the reverse of historyList's
        // order.
        assertEquals(listOf("w5", "w12", "w11"), h.deleteHistoryList("w3").take(3))
        h.clearHistory()
        assertTrue(h.historyList.isEmpty())
    }
}
