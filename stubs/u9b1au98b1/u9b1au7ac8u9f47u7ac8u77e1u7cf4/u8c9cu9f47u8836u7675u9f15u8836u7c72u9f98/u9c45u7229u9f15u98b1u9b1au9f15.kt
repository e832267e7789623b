// Stand-in for an obfuscated runtime holder (like kotlin.jvm.internal.Ref.ObjectRef): one
// mutable reference, read as `element` (PFRingRmssSearchAction).
package u9b1au98b1.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98

class u9c45u7229u9f15u98b1u9b1au9f15<T>(@JvmField var element: T)
