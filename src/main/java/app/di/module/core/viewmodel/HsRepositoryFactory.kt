/*
 * Koin definition function that builds an HsRepository, passing its constructor a dependency
 * resolved from the scope by inferred type.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.repository.HsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HsRepositoryFactory : Function2<Scope, DefinitionParameters, HsRepository> {
    override fun invoke(cameraRepositoryscope: Scope, params: DefinitionParameters) = HsRepository(cameraRepositoryscope.get())
}
