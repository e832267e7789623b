// Stand-in for Kotlin's kotlin.reflect.KProperty (obfuscated), the property type the
// observable-property stand-in hands to afterChange.
package u9b1au98b1.u9f47u7c72u9c45u8836u7c72u7ac8u9b1au98b1u7675

typealias u9dd9u9f98_2<V> = kotlin.reflect.KProperty<V>
