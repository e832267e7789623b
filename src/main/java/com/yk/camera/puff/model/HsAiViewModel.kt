/*
 * Takes an HsRepository and adds nothing to BaseViewModel in its body.
 */
package com.yk.camera.puff.model

import com.yk.camera.puff.model.base.BaseViewModel
import com.yk.camera.puff.model.repository.HsRepository

class HsAiViewModel(private val hsRepository: HsRepository) : BaseViewModel() {

}
