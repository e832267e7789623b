// Stand-in for CameraX's ImageCaptureException (obfuscated): a failed capture.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72

class u8836u7ac8u9f47u9f98u7675u7675u7cf4u7675(message: String?, cause: Throwable?) : Exception(message, cause)
