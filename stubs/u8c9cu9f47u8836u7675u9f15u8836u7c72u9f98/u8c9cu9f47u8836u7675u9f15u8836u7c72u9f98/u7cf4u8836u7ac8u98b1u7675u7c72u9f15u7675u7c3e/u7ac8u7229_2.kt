// Stand-in for CameraX's ProcessCameraProvider (obfuscated): 糴蠶竈颱癵籲鼕癵簾(context) is getInstance
// (an already-completed future: addListener runs the listener on the given executor, get returns
// the provider); 鬚鬚鷙貜籲(owner, selector, useCases…) binds the use cases to the owner's lifecycle
// (unbound when it is destroyed); 鼕蠶鱅爩鬚蠶鬚() unbinds all.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.UseCase
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.u7675u9dd9u9f15
import java.util.concurrent.Executor

class u7ac8u7229_2 private constructor() {

    private val bound = mutableListOf<UseCase>()

    fun 鬚鬚鷙貜籲(owner: LifecycleOwner, selector: u7675u9dd9u9f15, vararg useCases: UseCase) {
        val cases = useCases.toList()
        synchronized(bound) { bound.addAll(cases) }
        cases.forEach { it.onBind() }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(cases)
        })
    }

    fun 鼕蠶鱅爩鬚蠶鬚() = unbind(synchronized(bound) { bound.toList() })

    private fun unbind(cases: List<UseCase>) {
        synchronized(bound) { bound.removeAll(cases) }
        cases.forEach { it.onUnbind() }
    }

    /** ListenableFuture<ProcessCameraProvider>, already completed. */
    class Future internal constructor(private val provider: u7ac8u7229_2) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get(): u7ac8u7229_2 = provider
    }

    companion object {
        private val instance = u7ac8u7229_2()

        @JvmStatic
        fun 糴蠶竈颱癵籲鼕癵簾(context: Context) = Future(instance)
    }
}
