// Stand-in for CameraX's ImageCaptureException: a failed capture.
package androidx.camera.core

/**
 * Carries no error code, unlike CameraX's getImageCaptureError().
 */
class ImageCaptureException(message: String?, cause: Throwable?) : Exception(message, cause)
