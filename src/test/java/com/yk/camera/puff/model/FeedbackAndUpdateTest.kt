/*
 * Starts a local HttpServer with standin.StandInServer on a free port and points the puff.api.url
 * system property at it, then checks FeedbackViewModel and DataSource end to end. The view model
 * hands back a Job, which finish waits out while pumping the main looper; DataSource calls run
 * inside runBlocking. Each test gets its own server, and the property is cleared afterwards.
 */
package com.yk.camera.puff.model

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.bean.PFUpdateRequest
import com.yk.camera.puff.model.repository.datasource.DataSource
import com.yk.camera.puff.util.AppSizeUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** Feedback and the update check against the stand-in of the app's backend. */
@RunWith(RobolectricTestRunner::class)
class FeedbackAndUpdateTest {
    private lateinit var server: HttpServer

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, read back from server.address to build the URL.
        server = standin.StandInServer.start(0)
        System.setProperty("puff.api.url", "http://localhost:${server.address.port}/")
    }

    @After
    fun stop() {
        server.stop(0)
        // Clearing the property keeps later tests from reaching a server that is already stopped.
        System.clearProperty("puff.api.url")
    }

    /** Runs the main looper until the job is done and its posted values are delivered. */
    private fun finish(job: Job) {
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // This last idle delivers whatever the job posted in its final step, after the loop's own
        // idle had already run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun feedbackGetsTheServersTextAndARefusedOneNone() {
        val vm: FeedbackViewModel = GlobalContext.get().koin.get()
        finish(vm.getFeedback(PFFeedback("拍照很好用")))
        assertTrue(vm.feedback.value!!.startsWith("已收到"))
        // AppBackend.FEEDBACK keeps what the server received, so this checks the text reached it
        // unchanged.
        assertEquals("拍照很好用", standin.AppBackend.FEEDBACK.last())

        val empty: FeedbackViewModel = GlobalContext.get().koin.get()
        finish(empty.getFeedback(PFFeedback("")))
        // For empty text the value stays null: nothing is posted to feedback when the server
        // refuses.
        assertNull(empty.feedback.value)
    }

    @Test
    fun updateCheckComparesVersionsAndReportsFailures() = runBlocking {
        // The cast fails the test with a ClassCastException if the result is not Success; 1.0.0
        // against the server's 1.1.0 sets update, equal versions do not.
        val newer = DataSource().getUpdateStatu(PFUpdateRequest("1.0.0")) as PFCommonResultData.Success
        assertEquals("1.1.0", newer.data.versionName)
        assertTrue(newer.data.update)
        val same = DataSource().getUpdateStatu(PFUpdateRequest("1.1.0")) as PFCommonResultData.Success
        assertFalse(same.data.update)
        // Versions of different length compare too: 1.1.1 counts as newer than 1.1.
        assertTrue(AppSizeUtils.isUpdata("1.1", "1.1.1"))

        // A null version is refused by the server and surfaces as Error, whose exception message
        // carries the server's text.
        val refused = DataSource().getUpdateStatu(PFUpdateRequest(null)) as PFCommonResultData.Error
        assertTrue(refused.exception.message!!.contains("版本号无效"))

        // A ServerSocket bound to port 0 and closed at once yields a port nothing listens on, so
        // the request cannot connect and DataSource returns Error instead of throwing; @After
        // still clears the property.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("puff.api.url", "http://localhost:$port/")
        assertTrue(DataSource().getUpdateStatu(PFUpdateRequest("1.0.0")) is PFCommonResultData.Error)
    }
}
