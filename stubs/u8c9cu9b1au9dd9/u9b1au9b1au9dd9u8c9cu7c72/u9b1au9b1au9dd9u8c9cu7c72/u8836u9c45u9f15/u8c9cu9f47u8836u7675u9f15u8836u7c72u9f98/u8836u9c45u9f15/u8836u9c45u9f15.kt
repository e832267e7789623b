// Stand-in for Koin's LifecycleOwner.getViewModel (obfuscated) as PFCameraNewActivity calls it:
// 鬚鬚鷙貜籲(owner, KClass, qualifier, parameters) hands on to Koin's getViewModel, so the view
// model is the one Koin's module builds.
package u8c9cu9b1au9dd9.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

object u8836u9c45u9f15 {
    @JvmStatic
    fun <T : ViewModel> 鬚鬚鷙貜籲(owner: LifecycleOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        owner.getViewModel(clazz, qualifier, parameters)
}
