package com.yk.camera.puff.model

import com.yk.camera.puff.model.base.BaseViewModel

/** The splash screen's view model; it holds no state. */
class SplashViewModel : BaseViewModel()
