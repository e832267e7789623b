// Stand-in for CameraX's Preview (obfuscated): its builder (u9b1au9b1au9dd9u8c9cu7c72: 鼕爩簾 target
// rotation, 爩颱 resolution, 籲蠶鱅矡 build) and 鱅貜簾貜颱癵 (set surface provider), which shows the
// stand-in camera's frame.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72

import android.graphics.Bitmap

class u9f47u8c9cu8c9cu7675u7ac8u7229u8c9cu7229u7c3e private constructor() : UseCase() {

    /** CameraX's Preview.SurfaceProvider: where the frames are shown. */
    fun interface SurfaceProvider {
        fun show(frame: Bitmap)
    }

    fun 鱅貜簾貜颱癵(provider: SurfaceProvider?) {
        provider?.show(StandInCamera.frame())
    }

    class u9b1au9b1au9dd9u8c9cu7c72 {
        fun 鼕爩簾(rotation: Int) = this
        fun 爩颱(size: android.util.Size) = this
        fun 籲蠶鱅矡() = u9f47u8c9cu8c9cu7675u7ac8u7229u8c9cu7229u7c3e()
    }
}
