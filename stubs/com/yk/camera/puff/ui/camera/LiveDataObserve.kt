// Stand-in for the obfuscated LiveData-observe extension the camera screens call as
// `liveData.鷙龘(owner) { value -> }`: hands on to LiveData.observe.
package com.yk.camera.puff.ui.camera

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.鷙龘(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner, Observer<T> { observer(it) })
