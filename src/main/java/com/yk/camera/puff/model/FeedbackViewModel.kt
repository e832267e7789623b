package com.yk.camera.puff.model

import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.PFFeedback
import com.yk.camera.puff.model.base.BaseViewModel
import com.yk.camera.puff.model.repository.FeedbackRepository

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u77e1u8836u9b1au9c45.u7c3eu9f47u7675

import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u7675u7229
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = u7c3eu9f47u7675<String>()

    fun getFeedback(
        beanWm: PFFeedback,
    ) = launchUI {
        // the request runs on the IO dispatcher, the result is posted back here
        糴蠶竈颱癵籲鼕癵簾(u7675u7229.鬚鬚鷙貜籲()) {
            feedbackRepository.feedback(
                beanWm
            )
        }.let {
            // Only Success posts its data. Any other result is dropped, so observers of feedback
            // get no value on failure.
            if (it is PFCommonResultData.Success) {
                feedback.貜鬚鷙(it.data)
            }
        }
    }

}
