/*
 * Builds the list of function labels for a capture and publishes it to fileNames.
 */
package com.yk.camera.puff.vm

import java.util.ArrayList

suspend fun PFCameraViewModel.getFuncationData(isagin: Int, contentType: Int) {
    val data = ArrayList<String>()

    // When isagin is 0, both labels are offered whatever contentType is.
    if(isagin == 0){
        data.add("拍图识字")
        data.add("添加水印")
    }else{
        // Any other content type offers no function.
        when(contentType){
            0 -> data.add("拍图识字")
            1 -> data.add("添加水印")
        }
    }

    fileNames.value = data
}
