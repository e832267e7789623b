// Stand-in for CameraX's ImageAnalysis (obfuscated): builder u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e
// (鼕爩簾 resolution, 貜鬚鷙 target rotation, 籲蠶鱅矡 build); 簾糴爩(executor, analyzer) sets the
// analyzer. While bound it hands the stand-in camera's frame to the analyzer every
// StandInCamera.FRAME_MS on the analyzer's executor, the next one only after the last was closed.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72

import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class u9f15u7cf4u8c9cu9dd9u7c3eu98b1u9c45 private constructor() : UseCase() {

    /** CameraX's ImageAnalysis.Analyzer. */
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    @Volatile private var executor: Executor? = null
    @Volatile private var analyzer: Analyzer? = null
    @Volatile private var busy = false
    private var ticks: ScheduledFuture<*>? = null

    fun 簾糴爩(executor: Executor, analyzer: Analyzer) {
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

    class u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e {
        fun 鼕爩簾(size: android.util.Size) = this
        fun 貜鬚鷙(rotation: Int) = this
        fun 籲蠶鱅矡() = u9f15u7cf4u8c9cu9dd9u7c3eu98b1u9c45()
    }
}
