package com.yk.camera.puff.model.repository

import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.model.repository.datasource.DataSource

/** Sends feedback through the data source. */
class FeedbackRepository(private val dataSource: DataSource) {
    suspend fun feedback(feedback: PFFeedback) = dataSource.feedback(feedback)
}
