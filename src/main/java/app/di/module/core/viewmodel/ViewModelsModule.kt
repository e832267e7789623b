/*
 * Registers five view model classes with a Koin module, each as a factory definition that is then
 * flagged as a view model. The singleton is itself a one-argument function over Module, so Koin
 * can apply it while building a module, and invoke hands that module to defineViewModels. Each
 * class follows the same order: create the definition, attach its construction lambda, set the
 * kind, declare it on the module, then flag it.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.FeedbackViewModel
import com.yk.camera.puff.model.HsAiViewModel
import com.yk.camera.puff.model.MainViewModel
import com.yk.camera.puff.model.SplashViewModel
import com.yk.camera.puff.vm.PFCameraViewModel

import org.koin.android.viewmodel.dsl.setIsViewModel;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Definition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

import kotlin.jvm.internal.Lambda;

/**
 * Extending Lambda with arity 1 and implementing (Module) -> Unit lets this object stand in
 * wherever a module-building block is expected.
 */
object ViewModelsModule : Lambda<Unit>(1), (Module) -> Unit {
    // Each view model is declared as a factory definition and then flagged as a view model.
    fun defineViewModels(module: Module) {
        // Each constructor takes its repository, resolved from the container with get().
        val feedbackDef: Definition<FeedbackViewModel> = { FeedbackViewModel(get()) }
        val feedback = BeanDefinition<FeedbackViewModel>(null, null, FeedbackViewModel::class)
        feedback.definition = feedbackDef
        // Factory kind makes the container run the lambda on every request, so each resolution
        // yields a fresh instance.
        feedback.kind = Kind.Factory
        // With override false, a second definition for the same type is refused rather than
        // replacing this one.
        module.declareDefinition(feedback, Options(override = false))
        feedback.setIsViewModel()

        // SplashViewModel and MainViewModel take no constructor arguments, so their lambdas
        // resolve nothing from the container.
        val splashDef: Definition<SplashViewModel> = { SplashViewModel() }
        val splash = BeanDefinition<SplashViewModel>(null, null, SplashViewModel::class)
        splash.definition = splashDef
        splash.kind = Kind.Factory
        module.declareDefinition(splash, Options(override = false))
        splash.setIsViewModel()

        val mainDef: Definition<MainViewModel> = { MainViewModel() }
        val main = BeanDefinition<MainViewModel>(null, null, MainViewModel::class)
        main.definition = mainDef
        main.kind = Kind.Factory
        module.declareDefinition(main, Options(override = false))
        main.setIsViewModel()

        val hsAiDef: Definition<HsAiViewModel> = { HsAiViewModel(get()) }
        val hsAi = BeanDefinition<HsAiViewModel>(null, null, HsAiViewModel::class)
        hsAi.definition = hsAiDef
        hsAi.kind = Kind.Factory
        module.declareDefinition(hsAi, Options(override = false))
        hsAi.setIsViewModel()

        // The argument is resolved by type only when the lambda runs, so a missing dependency
        // fails at creation, not at registration.
        val pfCameraDef: Definition<PFCameraViewModel> = { PFCameraViewModel(get()) }
        val pfCamera = BeanDefinition<PFCameraViewModel>(null, null, PFCameraViewModel::class)
        pfCamera.definition = pfCameraDef
        pfCamera.kind = Kind.Factory
        module.declareDefinition(pfCamera, Options(override = false))
        pfCamera.setIsViewModel()
    }

    /**
     * Applying the object to a module registers all five definitions in the order written above.
     */
    override fun invoke(module: Module) {
        defineViewModels(module)
    }
}
