/*
 * Koin definition function that builds a FeedbackRepository, passing its constructor a dependency
 * that get() resolves from the scope by inferred type.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.repository.FeedbackRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackRepositoryFactory : Function2<Scope, DefinitionParameters, FeedbackRepository> {
    override fun invoke(cameraRepositoryscope: Scope, params: DefinitionParameters) = FeedbackRepository(cameraRepositoryscope.get())

}
