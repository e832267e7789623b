/*
 * Stores the clicked search result in the fragment's mAudioBeanPF, then calls
 * checkAndRequestPermission, so the item is set before that call runs.
 */
package com.yk.camera.puff.ui.ring

import com.yk.camera.puff.adapter.PFSearchAdapter
import com.yk.camera.puff.model.PFColumnListBean

class PFRingSearchListClickListener(val ringFragment: PFRingFragment):PFSearchAdapter.Linstener {
    override fun onClick(beanPF: PFColumnListBean.Data) {
        ringFragment.mAudioBeanPF = beanPF
        ringFragment.checkAndRequestPermission()
    }
}
