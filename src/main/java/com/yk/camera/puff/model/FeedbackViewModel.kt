/*
 * Sends a feedback entry through the repository and exposes the result as LiveData. getFeedback
 * runs inside launchUI, makes the repository call on the IO dispatcher, and posts the data only
 * for a Success result; any other result leaves feedback unchanged.
 */
package com.yk.camera.puff.model

import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.model.base.BaseViewModel
import com.yk.camera.puff.model.repository.FeedbackRepository

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(
        beanWm: PFFeedback,
    ) = launchUI {
        // the request runs on the IO dispatcher, the result is posted back here
        withContext(Dispatchers.IO) {
            feedbackRepository.feedback(
                beanWm
            )
        }.let {
            if (it is PFCommonResultData.Success) {
                feedback.postValue(it.data)
            }
        }
    }

}
