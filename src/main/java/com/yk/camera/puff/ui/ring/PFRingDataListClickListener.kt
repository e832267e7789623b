/*
 * Stores the clicked column item in the fragment's mAudioBeanPF, then calls
 * checkAndRequestPermission, so the item is set before that call runs.
 */
package com.yk.camera.puff.ui.ring

import com.yk.camera.puff.adapter.PFColumnListAdapter
import com.yk.camera.puff.model.PFColumnListBean

 class PFRingDataListClickListener(val ringFragment: PFRingFragment):PFColumnListAdapter.Linstener {
    override fun onClick(beanPF: PFColumnListBean.Data) {
        ringFragment.mAudioBeanPF = beanPF
        ringFragment.checkAndRequestPermission()
    }
}
