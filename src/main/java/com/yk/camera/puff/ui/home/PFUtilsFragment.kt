/*
 * Shows a screen of four tappable entries and opens the camera screen for whichever entry is
 * tapped, passing that entry's position as the contentType extra. Each entry's listener is set up
 * in initFView, and every entry goes through toCamera.
 */
package com.yk.camera.puff.ui.home

import android.content.Intent
import android.view.View
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.base.PFBaseFragment
import com.yk.camera.puff.ui.camera.PFCameraNewActivity
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil

class PFUtilsFragment : PFBaseFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.pf_fragment_utils
    }

    override fun initFView() {

        // Runs inside the host activity because StatusBarUtil takes the activity together with the
        // top bar view it adjusts.
        requireActivity().run { requireView().findViewById<View>(R.id.rl_utils_top).let { StatusBarUtil.setPaddingSmart(this, it) };StatusBarUtil.darkMode(this, true) }
        // Entries map to contentType by position: ll_util_1 sends 0, ll_util_2 sends 1, ll_util_3
        // sends 2 and ll_util_4 sends 3.
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.ll_util_1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(0)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.ll_util_2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(1)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.ll_util_3), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(2)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.ll_util_4), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(3)
            }
        })
    }

    override fun initFData() {
    }

    /**
     * Each call first writes isFirst as true through MmkvUtil and then starts PFCameraNewActivity.
     * The callers in this fragment only ever pass 0 to 3 as the type.
     */
    private fun toCamera(type: Int) {
        MmkvUtil.set("isFirst", true)
        val intent = Intent(requireContext(), PFCameraNewActivity::class.java)
        intent.putExtra("contentType", type)
        startActivity(intent)
    }
}
