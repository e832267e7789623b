// Stand-in for CameraX's ImageCapture: its Builder, flashMode, targetRotation and
// takePicture(options, executor, callback), which has the stand-in camera write its image into the
// options' file, then runs the callback on the executor; with Metadata, OutputFileOptions,
// OnImageSavedCallback and OutputFileResults.
package androidx.camera.core

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor(var flashMode: Int, var targetRotation: Int) : UseCase() {

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            try {
                StandInCamera.writePicture(options.file)
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(e.message, e))
            }
        }
    }

    class Builder {
        private var flash = 2
        private var rotation = 0
        /**
         * Capture mode and target resolution are ignored, unlike CameraX.
         */
        fun setCaptureMode(captureMode: Int) = this
        fun setFlashMode(flashMode: Int) = apply { flash = flashMode }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(size: android.util.Size) = this
        fun build() = ImageCapture(flash, rotation)
    }

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            /**
             * The metadata is dropped, so isReversedHorizontal never mirrors the saved file,
             * unlike CameraX.
             */
            fun setMetadata(metadata: Metadata) = this
            fun build() = OutputFileOptions(file)
        }
    }

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class OutputFileResults(val savedUri: Uri?)
}
