/*
 * Koin definition function that builds a new DataSource needing no dependencies; it ignores both
 * the scope and the parameters.
 */
package app.di.module.core.viewmodel

import com.yk.camera.puff.model.repository.datasource.DataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DataSourceFactory : Function2<Scope, DefinitionParameters, DataSource> {
    override fun invoke(module: Scope, params: DefinitionParameters): DataSource {
        return DataSource()
    }
}
