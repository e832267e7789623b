// Stand-in for Kotlin's kotlin.properties.ObservableProperty (obfuscated) as
// PFCameraNewActivityLightObserver extends it: a property delegate that calls afterChange after
// each assignment. getValue takes the property's own type.
package u9b1au98b1.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836

import u9b1au98b1.u9f47u7c72u9c45u8836u7c72u7ac8u9b1au98b1u7675.u9dd9u9f98_2

abstract class u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e(initialValue: Any?) {
    private var value = initialValue

    protected open fun afterChange(property: u9dd9u9f98_2<*>, oldValue: Any?, newValue: Any?) {}

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: u9dd9u9f98_2<*>): T = value as T

    operator fun setValue(thisRef: Any?, property: u9dd9u9f98_2<*>, value: Any?) {
        val old = this.value
        this.value = value
        afterChange(property, old, value)
    }
}
