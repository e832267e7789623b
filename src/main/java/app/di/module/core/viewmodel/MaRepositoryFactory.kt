/*
 * Koin definition function that builds a MaRepository, passing its constructor a dependency
 * resolved from the scope by inferred type.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.repository.MaRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MaRepositoryFactory : Function2<Scope, DefinitionParameters, MaRepository> {
    override fun invoke(cameraRepositoryscope: Scope, params: DefinitionParameters) = MaRepository(cameraRepositoryscope.get())

}
