/*
 * Home screen fragment whose buttons open settings, the photo format list or the camera, or start
 * one of five effects numbered 1 to 5. Effect buttons set pos and call showPopup, which shows
 * PFUseSpecialEffectDialog unless that effect was unlocked today. Either way the flow ends in
 * checkAndRequestPermission for the camera. That method asks the system only on the first call
 * ever, marked in MMKV. On a grant toComin opens PFTakeCamBaseActivity with the effect number.
 * Otherwise a tip dialog sends the user to the app settings.
 */
package com.yk.camera.puff.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler

import com.umeng.analytics.MobclickAgent
import com.yk.camera.puff.R
import com.yk.camera.puff.dialogutils.PFPermissionsTipDialog2
import com.yk.camera.puff.dialogutils.PFUseSpecialEffectDialog
import com.yk.camera.puff.ui.base.PFBaseFragment
import com.yk.camera.puff.ui.camera.PFHomeCameraActivity
import com.yk.camera.puff.ui.camera.PFTakeCamBaseActivity
import com.yk.camera.puff.ui.mine.PFSettingBaseVMActivity
import com.yk.camera.puff.util.DateUtil
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.PermissionUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.SharedPreUtils
import com.yk.camera.puff.util.StatusBarUtil

import java.util.Date

import com.tbruyelle.rxpermissions2.RxPermissions

open class PFHomeFragment : PFBaseFragment() {
    private var wmPermissionsDialogMT: PFPermissionsTipDialog2? = null
    private var wmUseSpecialEffectDialog: PFUseSpecialEffectDialog? = null
    val handler = Handler()
    /**
     * Effect number 1 to 5 of the last tapped effect button; the permission callback sets it again
     * from its type argument.
     */
    protected var pos = 1
    override fun initFData() {

    }
    override fun setLayoutResId(): Int {
        return R.layout.ydfragment_home_camera
    }
    /**
     * Permissions checked before an effect opens; only the camera.
     */
    val ss: Array<String> = arrayOf(
        Manifest.permission.CAMERA
    )
    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission(type: Int,isShowVideo:Boolean) {
        // The flag is stored before the request, so every later call checks the current grant
        // state and never shows the system prompt again.
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            MmkvUtil.set("isHomeFragmentReqPer",true)
            val rxPermissions = RxPermissions(this)
            // requestEach emits one result per entry of ss, so with the single camera entry the
            // subscriber runs once.
            rxPermissions.requestEach(*ss)
                .subscribe { permission ->
                    pos = type
                    // Both denial branches pass flag 2, so confirming the tip dialog opens the
                    // settings screen rather than asking again.
                    if (permission.granted) {
                        toComin(pos,isShowVideo)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog1(2, pos,isShowVideo)
                    } else {
                        showPermissionDialog1(2, pos,isShowVideo)
                    }
                }
        } else {
            if (PermissionUtil.isGran(ss, requireActivity())) {
                toComin(type,isShowVideo)
            } else {
                showPermissionDialog1(2, type,isShowVideo)
            }
        }
    }
    /**
     * flag 1 makes the confirm button rerun the permission check; any other value opens the app
     * settings, and every call here passes 2.
     */
    private fun showPermissionDialog1(flag: Int, type: Int,isShowVideo:Boolean) {
        wmPermissionsDialogMT = PFPermissionsTipDialog2(requireActivity(), 1)
        wmPermissionsDialogMT?.setOnSelectButtonListener(object :
            PFPermissionsTipDialog2.OnSelectQuitListener {
            override fun sure() {
                if (flag == 1) {
                    checkAndRequestPermission(type,isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(requireActivity())
                }
            }
        })
        wmPermissionsDialogMT?.show()
    }

    /**
     * The effect number travels as the "type" extra, with "isTake" always true.
     */
    private fun toComin(type: Int,isShowVideo:Boolean) {
        val intent = Intent(requireActivity(), PFTakeCamBaseActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("isTake", true)
        startActivity(intent)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.home_camera_ll_bg))
        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_mine),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "setting")
                startActivity(
                    Intent(
                        requireActivity(),
                        PFSettingBaseVMActivity::class.java
                    )
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_gszh),object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        PFPhotoFormatListActivity::class.java
                    )
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_hbtx),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "hbss")
                // Buttons 1 to 5 pick the effect number that showPopup uses for its unlock key and
                // that ends up in the "type" extra; buttons 2, 4 and 5 report the same "txqw"
                // event.
                pos = 1
                showPopup(pos)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_txzq),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "txqw")
                pos = 2
                showPopup(pos)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_lstxhf),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "txlsxf")
                pos = 3
                showPopup(pos)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_tpqw),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "txqw")
                pos = 4
                showPopup(pos)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.home_camera_image_wsfdtx),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "txqw")
                pos = 5
                showPopup(pos)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.tv_camera),object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        PFHomeCameraActivity::class.java
                    )
                )

            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_camera),object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        PFHomeCameraActivity::class.java
                    )
                )
            }
        })

    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears anything still queued on the handler so none of it runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    fun showPopup(index:Int) {
        // The key holds a millisecond time per effect, so effect 3 reads "home_func_unlock_3"; a
        // time falling on today skips the dialog.
        val long: Long = MmkvUtil.getLong("home_func_unlock_$index")
        val isToadyUnlock = DateUtil.isToday(Date(long))
        if (!isToadyUnlock) {
            // Read once when the dialog is built; tryIt increments this captured copy, so each tap
            // stores the previous count plus one.
            var tryCount = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
            wmUseSpecialEffectDialog = PFUseSpecialEffectDialog(requireContext(), index, true, false)
            wmUseSpecialEffectDialog?.setOnSelectButtonListener(object :
                PFUseSpecialEffectDialog.OnSelectQuitListener {
                override fun sure() {
                    // Confirming passes isShowVideo true, while the try path and the
                    // unlocked-today path pass false.
                    checkAndRequestPermission(index,true)
                }

                override fun tryIt() {
                    SharedPreUtils.getInstance().setParam("tryCount", ++tryCount)
                    checkAndRequestPermission(index,false)
                }
            })
            wmUseSpecialEffectDialog?.show()

        } else {
            checkAndRequestPermission(index,false)
        }
    }
}
