// Stand-in for CameraX's CameraSelector: DEFAULT_BACK_CAMERA is the back camera.
package androidx.camera.core

class CameraSelector private constructor() {
    companion object {
        /**
         * Holds no lens-facing filter, unlike CameraX.
         */
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
