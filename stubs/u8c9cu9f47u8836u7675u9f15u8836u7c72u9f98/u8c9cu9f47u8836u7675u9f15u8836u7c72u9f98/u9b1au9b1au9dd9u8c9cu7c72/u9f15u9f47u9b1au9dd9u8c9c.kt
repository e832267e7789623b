// Stand-in for CameraX's ImageCapture (obfuscated): builder u9dd9u9f98_2 (鷙龘 capture mode, 鬚颱 flash
// mode, 鷙蠶龘籲龘矡鼕齇 target rotation, 貜鬚鷙 resolution, 籲蠶鱅矡 build); 癵爩鼕鼕龘 sets the flash
// mode, 籲籲糴鬚鱅鼕糴爩籲 the target rotation; 齇矡龘蠶鼕蠶(options, executor, callback) takes a
// picture: the stand-in camera writes its image into the options' file, then the callback runs on
// the executor. Nested: u7229u98b1_2 metadata (貜齇蠶癵鼕蠶籲龘 mirror), output file options
// u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2 with builder u8836u9c45u9f15(file) (鬚鬚鷙貜籲 metadata, 蠶鱅鼕 build),
// callback u8c9cu9b1au9dd9_2 and results u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class u9f15u9f47u9b1au9dd9u8c9c private constructor(var flashMode: Int, var targetRotation: Int) : UseCase() {

    fun 癵爩鼕鼕龘(mode: Int) {
        flashMode = mode
    }

    fun 籲籲糴鬚鱅鼕糴爩籲(rotation: Int) {
        targetRotation = rotation
    }

    fun 齇矡龘蠶鼕蠶(options: u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2, executor: Executor, callback: u8c9cu9b1au9dd9_2) {
        executor.execute {
            try {
                StandInCamera.writePicture(options.file)
                callback.onImageSaved(u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2(Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(u8836u7ac8u9f47u9f98u7675u7675u7cf4u7675(e.message, e))
            }
        }
    }

    class u9dd9u9f98_2 {
        private var flash = 2
        private var rotation = 0
        fun 鷙龘(captureMode: Int) = this
        fun 鬚颱(flashMode: Int) = apply { flash = flashMode }
        fun 鷙蠶龘籲龘矡鼕齇(rotation: Int) = apply { this.rotation = rotation }
        fun 貜鬚鷙(size: android.util.Size) = this
        fun 籲蠶鱅矡() = u9f15u9f47u9b1au9dd9u8c9c(flash, rotation)
    }

    class u7229u98b1_2 {
        var reversedHorizontal = false
        fun 貜齇蠶癵鼕蠶籲龘(reversed: Boolean) {
            reversedHorizontal = reversed
        }
    }

    class u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2 private constructor(val file: File) {
        class u8836u9c45u9f15(private val file: File) {
            fun 鬚鬚鷙貜籲(metadata: u7229u98b1_2) = this
            fun 蠶鱅鼕() = u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2(file)
        }
    }

    interface u8c9cu9b1au9dd9_2 {
        fun onImageSaved(outputFileResults: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2)
        fun onError(exception: u8836u7ac8u9f47u9f98u7675u7675u7cf4u7675)
    }

    class u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2(val savedUri: Uri?)
}
