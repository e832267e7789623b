/*
 * Koin definition function that builds an SplRepository, passing its constructor a dependency
 * resolved from the scope by inferred type.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.repository.SplRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplRepositoryFactory : Function2<Scope, DefinitionParameters, SplRepository> {
    override fun invoke(cameraRepositoryscope: Scope, params: DefinitionParameters) = SplRepository(cameraRepositoryscope.get())

}
