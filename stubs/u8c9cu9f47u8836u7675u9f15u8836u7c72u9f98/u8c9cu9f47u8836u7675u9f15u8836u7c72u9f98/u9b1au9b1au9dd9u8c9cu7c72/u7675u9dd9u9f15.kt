// Stand-in for CameraX's CameraSelector (obfuscated): 糴蠶竈颱癵籲鼕癵簾 is the back camera.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72

class u7675u9dd9u9f15 private constructor() {
    companion object {
        @JvmField
        val 糴蠶竈颱癵籲鼕癵簾 = u7675u9dd9u9f15()
    }
}
