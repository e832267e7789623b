/*
 * Renders lines of black text onto a white PNG in the app cache and initialises CSOcrUtilSup. It
 * then sends the image path to CSRecognizeService.recGeneralBasic and checks that the JSON reply,
 * parsed into SupScanBean, lists the same lines in order. Requests go to the HttpServer started
 * for each test instance, whose URL is set through the puff.api.url property and cleared in stop
 * so that later tests do not inherit it.
 */
package com.yk.camera.puff.ui.zsscan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import com.google.gson.Gson
import com.yk.camera.puff.bean.SupScanBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Text recognition of a page with printed words, answered by the stand-in (tesseract). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextRecognitionTest {
    /**
     * Started in a field initializer, so each test instance has its own server and the property is
     * set before the test body runs.
     */
    private val server = standin.StandInServer.start(0)
        .also { System.setProperty("puff.api.url", "http://localhost:${it.address.port}/") }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("puff.api.url")
    }

    private fun page(vararg lines: String): String {
        // Height is 120 plus 90 per line, with each baseline at 110 + 90*i; two lines give a 300
        // px image with baselines at 110 and 200.
        val bitmap = Bitmap.createBitmap(900, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 110f + 90 * i, paint) }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "page.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun recognisesThePrintedLinesOfAPage() {
        val context = RuntimeEnvironment.getApplication()
        var ready: Boolean? = null
        CSOcrUtilSup.initOcr(context, object : CSOcrUtilSup.InitListener {
            override fun onResult(b: Boolean?) { ready = b }
        })
        // initOcr answers through a callback; the loop idles the main looper until ready is set to
        // true or false.
        while (ready == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(true, ready)

        val done = CountDownLatch(1)
        var json = ""
        // The reply arrives in a callback that stores the JSON and counts down the latch; await
        // then waits up to 60 s for it.
        CSRecognizeService.recGeneralBasic(context, page("INVOICE 2024", "Total due 315")) { json = it; done.countDown() }
        assertTrue(done.await(60, TimeUnit.SECONDS))
        val words = Gson().fromJson(json, SupScanBean::class.java).words_result!!.map { it.words }
        assertEquals(listOf("INVOICE 2024", "Total due 315"), words)
    }
}
