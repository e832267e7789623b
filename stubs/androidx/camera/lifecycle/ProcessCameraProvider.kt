// Stand-in for CameraX's ProcessCameraProvider: getInstance(context) is an already-completed
// future (addListener runs the listener on the given executor, get returns the provider);
// bindToLifecycle(owner, selector, useCases…) binds the use cases to the owner's lifecycle
// (unbound when it is destroyed); unbindAll() unbinds all.
package androidx.camera.lifecycle

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {

    private val bound = mutableListOf<UseCase>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        val cases = useCases.toList()
        synchronized(bound) { bound.addAll(cases) }
        // Use cases start at once, whatever the owner's state, and nothing returns a Camera;
        // CameraX runs them only while the lifecycle is started.
        cases.forEach { it.onBind() }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(cases)
        })
    }

    fun unbindAll() = unbind(synchronized(bound) { bound.toList() })

    private fun unbind(cases: List<UseCase>) {
        synchronized(bound) { bound.removeAll(cases) }
        cases.forEach { it.onUnbind() }
    }

    /** ListenableFuture<ProcessCameraProvider>, already completed. */
    class Future internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get(): ProcessCameraProvider = provider
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context) = Future(instance)
    }
}
