// Stand-in for CameraX's Preview: its Builder and setSurfaceProvider, which shows the stand-in
// camera's frame.
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {

    /** CameraX's Preview.SurfaceProvider: where the frames are shown. */
    fun interface SurfaceProvider {
        fun show(frame: Bitmap)
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        // Shows one frame once, whereas CameraX streams frames until unbound.
        provider?.show(StandInCamera.frame())
    }

    class Builder {
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(size: android.util.Size) = this
        fun build() = Preview()
    }
}
