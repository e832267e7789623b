package com.yk.camera.puff.model

import com.yk.camera.puff.model.base.BaseViewModel

/** The main screen's view model; it holds no state. */
class MainViewModel : BaseViewModel()
