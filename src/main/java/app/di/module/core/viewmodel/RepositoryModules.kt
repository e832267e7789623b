/*
 * Declares two Koin modules of singletons: one registers four repositories plus a DataSource
 * through the factory objects, the other a CameraRepository; modules bundles both for startup.
 */
package app.di.module.core.viewmodel

import app.data.repository.camera.CameraRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val repositoryModule = module {
    single(definition = HsRepositoryFactory)
    single(definition = SplRepositoryFactory)
    single(definition = DataSourceFactory)
    single(definition = MaRepositoryFactory)
    single(definition = FeedbackRepositoryFactory)
}

val dataSourceModule = module {
    single { CameraRepository(get()) }
}

val modules: List<Module> = listOf(repositoryModule, dataSourceModule)
