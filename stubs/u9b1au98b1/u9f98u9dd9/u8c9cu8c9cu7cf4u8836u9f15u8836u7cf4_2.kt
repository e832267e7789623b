// Stand-in for an obfuscated collections helper (like kotlin.collections' reverse): 癵籲簾龘龘齇齇鱅
// reverses a mutable list in place (PFRingRmssSearchAction).
package u9b1au98b1.u9f98u9dd9

object u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4_2 {
    @JvmStatic
    fun <T> 癵籲簾龘龘齇齇鱅(list: MutableList<T>) = list.reverse()
}
