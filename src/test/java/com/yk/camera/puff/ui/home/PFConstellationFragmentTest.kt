/*
 * Robolectric tests host PFConstellationFragment in a bare AppCompatActivity. They check that its
 * header follows the stored "star_position" and that its fortune tabs are filled from the server
 * that the puff.api.url system property points to. The positive tests use a local server and fetch
 * the same fortune themselves to compare fields. The failure test first points the property at a
 * closed port and then at a server that answers with an error status. The last test sends every
 * stored position through onActivityResult to check the sign name and the astroid.
 */
package com.yk.camera.puff.ui.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.AstroFortuneBean
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.YDStarTools
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PFConstellationFragmentTest {

    /**
     * Null when a test starts no server, in which case stop() does nothing.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
    }

    /**
     * Returns the base URL with a trailing slash, so paths such as astro/fortune can be appended
     * directly.
     */
    private fun useStandIn(): String {
        server = standin.StandInServer.start(0)
        val url = "http://localhost:${server!!.address.port}/"
        System.setProperty("puff.api.url", url)
        return url
    }

    private fun host(): Pair<AppCompatActivity, PFConstellationFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PFConstellationFragment()
        // commitNow attaches the fragment synchronously, and the following idle runs any
        // main-looper work posted while it was created.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /**
     * Unlike SaveScreens.waitUntil, this uses a real-time deadline (10 s by default), runs all due
     * looper work each round, and checks the condition once more after the deadline.
     */
    private fun waitUntil(ms: Long = 10000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return cond()
    }

    private fun PFConstellationFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun PFConstellationFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    private fun PFConstellationFragment.rating(id: Int) = requireView().findViewById<RatingBar>(id).rating

    @Test
    fun headerAndFortuneOfStoredSignFillTheFiveTabs() {
        val url = useStandIn()
        val (_, f) = host()
        assertEquals("白羊座", f.text(R.id.star_sign_name))
        assertEquals("03.21-04.19", f.text(R.id.star_sign_time))
        // Reads the fortune for astroid 1, the sign shown by default, straight from the server to
        // get the expected values.
        val r = Gson().fromJson(URL("${url}astro/fortune?astroid=1").readText(), AstroFortuneBean::class.java).result!!
        assertTrue(waitUntil { f.text(R.id.star_sign_content) == r.today!!.presummary })
        assertEquals(r.today!!.summary!!.toFloat(), f.rating(R.id.star_sign_rating_1))
        assertEquals(r.today!!.career!!.toFloat(), f.rating(R.id.star_sign_rating_4))
        assertEquals(r.today!!.health, f.requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress)
        // The percentage label is health times 20.0 as a Double, so a health of 4 reads "80.0%".
        assertEquals("${r.today!!.health!! * 20.0}%", f.text(R.id.star_sign_progress_num))
        // The label and the colour are separated by two tabs.
        assertEquals("幸运颜色\t\t${r.today!!.color}", f.text(R.id.ll_star_sign_6))
        assertEquals(r.week!!.job, f.text(R.id.tv_employment_luck))

        // The second tab shows tomorrow's summary and ratings.
        f.requireView().findViewById<RadioButton>(R.id.constellation_radio_two).performClick()
        assertEquals(r.tomorrow!!.presummary, f.text(R.id.star_sign_content))
        assertEquals(r.tomorrow!!.love!!.toFloat(), f.rating(R.id.star_sign_rating_2))

        f.requireView().findViewById<RadioButton>(R.id.constellation_radio_four).performClick()
        assertEquals(r.month!!.health, f.text(R.id.tv_healthy_fortune))
        // The month tab hides the employment row.
        assertTrue(!f.shown(R.id.ll_employment_luck))

        f.requireView().findViewById<RadioButton>(R.id.constellation_radio_five).performClick()
        assertEquals(r.year!!.money, f.text(R.id.tv_fortune_luck))
        // The year tab hides the health row and shows the love row.
        assertTrue(!f.shown(R.id.ll_healthy_fortune) && f.shown(R.id.ll_love_luck))

        f.requireView().findViewById<RadioButton>(R.id.constellation_radio_three).performClick()
        assertEquals(r.week!!.job, f.text(R.id.tv_employment_luck))
        // The week tab shows the employment and health rows again.
        assertTrue(f.shown(R.id.ll_employment_luck) && f.shown(R.id.ll_healthy_fortune))
    }

    @Test
    fun settingPicksSignThatTheTabThenShows() {
        useStandIn()
        val (activity, f) = host()
        // Today's summary begins with the sign's name.
        assertTrue(waitUntil { f.text(R.id.star_sign_content).startsWith("白羊座") })

        f.requireView().findViewById<View>(R.id.tv_star_setting).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PFStarSelectActivity::class.java.name, started.intent.component!!.className)

        val select = Robolectric.buildActivity(PFStarSelectActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = select.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(12, grid.adapter!!.itemCount)
        // Clicking grid position 4 stores star_position 5, so stored positions are 1-based.
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertTrue(select.isFinishing)
        assertEquals(5, MmkvUtil.getInt("star_position"))

        // Even a cancelled result reloads the header from the stored position.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("双子座", f.text(R.id.star_sign_name))
        assertEquals("05.21-06.21", f.text(R.id.star_sign_time))
        assertTrue(waitUntil { f.text(R.id.star_sign_content).startsWith("双子座今日") })
    }

    @Test
    fun unreachableOrErrorMsgKeepsHeaderAndShowsNoFortune() {
        // The socket is closed once use ends, so nothing is listening on that port when the
        // fragment connects.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("puff.api.url", "http://localhost:$closed/")
        val (_, f) = host()
        // Lets 1.5 s of real time pass with a condition that never holds, only so the failed
        // request can finish.
        waitUntil(1500) { false }
        assertEquals("白羊座", f.text(R.id.star_sign_name))
        // No bean is kept, and the text and rows stay empty.
        assertNull(f.astroFortuneBean)
        assertEquals("", f.text(R.id.star_sign_content))
        assertTrue(!f.shown(R.id.ll_employment_luck))

        server = HttpServer.create(InetSocketAddress(0), 0).apply {
            createContext("/astro/") { ex ->
                val b = """{"status":202,"msg":"星座ID错误","result":null}""".toByteArray()
                ex.sendResponseHeaders(200, b.size.toLong())
                ex.responseBody.use { it.write(b) }
            }
            start()
        }
        System.setProperty("puff.api.url", "http://localhost:${server!!.address.port}/")
        // Position 1 shows 水瓶座 in the header, while the fortune text stays empty.
        MmkvUtil.set("star_position", 1)
        // Calls onActivityResult directly with code 999 to make the fragment reload from the
        // stored position.
        f.onActivityResult(999, Activity.RESULT_OK, null)
        waitUntil(1500) { false }
        assertEquals("水瓶座", f.text(R.id.star_sign_name))
        assertNull(f.astroFortuneBean)
        assertEquals("", f.text(R.id.ll_star_sign_5))
    }

    @Test
    fun positionMapsToAstroid() {
        // Uses the port of an already closed socket, so no fortune loads during the loop.
        System.setProperty("puff.api.url", "http://localhost:${ServerSocket(0).use { it.localPort }}/")
        val (_, f) = host()
        // The initial astroid is 1, which the mapping below gives for position 3.
        assertEquals(1, f.astroid)
        for (k in 1..12) {
            MmkvUtil.set("star_position", k)
            f.onActivityResult(999, Activity.RESULT_OK, null)
            // Positions 1 and 2 map to astroid 11 and 12, and any position k from 3 on maps to k −
            // 2, so 5 gives 3.
            assertEquals(if (k <= 2) k + 10 else k - 2, f.astroid)
            // The header name is taken from the 1-based position in YDStarTools.getList().
            assertEquals(YDStarTools.getList()[k - 1].name, f.text(R.id.star_sign_name))
        }
    }
}
