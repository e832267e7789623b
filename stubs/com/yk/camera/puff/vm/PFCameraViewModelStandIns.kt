// Stand-in for the obfuscated helpers PFCameraViewModel calls on served classes: the IO dispatcher
// getter on Dispatchers and the posting setter on MutableLiveData.
package com.yk.camera.puff.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun Dispatchers.鬚鬚鷙貜籲(): CoroutineDispatcher = Dispatchers.IO

fun <T> MutableLiveData<T>.貜鬚鷙(value: T) = postValue(value)
