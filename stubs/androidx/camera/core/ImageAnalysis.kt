// Stand-in for CameraX's ImageAnalysis: its Builder; setAnalyzer(executor, analyzer) sets the
// analyzer. While bound it hands the stand-in camera's frame to the analyzer every
// StandInCamera.FRAME_MS on the analyzer's executor, the next one only after the last was closed.
package androidx.camera.core

import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ImageAnalysis private constructor() : UseCase() {

    /** CameraX's ImageAnalysis.Analyzer. */
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    @Volatile private var executor: Executor? = null
    @Volatile private var analyzer: Analyzer? = null
    @Volatile private var busy = false
    private var ticks: ScheduledFuture<*>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    override fun onBind() {
        ticks = StandInCamera.ticker.scheduleWithFixedDelay({ deliver() }, StandInCamera.FRAME_MS, StandInCamera.FRAME_MS, TimeUnit.MILLISECONDS)
    }

    override fun onUnbind() {
        ticks?.cancel(false)
        ticks = null
    }

    private fun deliver() {
        val a = analyzer ?: return
        val e = executor ?: return
        if (busy) return
        busy = true
        try {
            e.execute { a.analyze(StandInCamera.analysisFrame { busy = false }) }
        } catch (ex: Exception) {
            // the executor is shut down: the screen is gone
            busy = false
            onUnbind()
        }
    }

    class Builder {
        /**
         * Resolution and rotation are ignored here, unlike CameraX, where they shape the analysis
         * frames; frames always have the camera image's size.
         */
        fun setTargetResolution(size: android.util.Size) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageAnalysis()
    }
}
