package com.yk.camera.puff.model.repository

import com.yk.camera.puff.model.repository.datasource.DataSource

/** Holds the data source for its view model; it makes no requests of its own. */
class SplRepository(private val dataSource: DataSource)
