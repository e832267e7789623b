/*
 * Base activity that runs the same onCreate sequence as PFBaseActivity: theme, layout, portrait
 * lock, ActivityUtil registration, bar styling, then initV and initD. Its bar setup differs in
 * that it colours the navigation bar instead of the status bar. It has the same progress-dialog
 * fragment, reused until it is dismissed. loadGGVideo runs the given block immediately on the
 * calling thread.
 */
package com.yk.camera.puff.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.baidu.ocr.sdk.R
import com.yk.camera.puff.ui.home.PFDialogFragment
import com.yk.camera.puff.util.ActivityUtil
import com.gyf.immersionbar.ImmersionBar

abstract class PFBaseHomeCameraActivity : AppCompatActivity() {
    var mTDiaFragment: PFDialogFragment? = null

    abstract fun initV(savedInstanceState: Bundle?)
    abstract fun initD()
    abstract fun setLayoutId(): Int
    fun getAppTheme(): Int {
        return R.style.AppTheme
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initV(savedInstanceState)
        initD()
    }

    open fun initImmersionBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarDarkFont(true)
        // Unlike PFBaseActivity, no status-bar colour is set here; only the dark status-bar text
        // and the navigation-bar colour are set.
        barConfig.navigationBarColor(2131034196)
        barConfig.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } catch (e: Exception) {
        }
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
    }

    fun showProgressDialog(msg: Int) {
        // An existing fragment is reused, so repeated calls show the same instance with the new
        // message resource.
        if (mTDiaFragment != null) {
            if (null != mTDiaFragment) {
                mTDiaFragment!!.show(supportFragmentManager, msg, false)
            }
        } else {
            mTDiaFragment = PFDialogFragment.newInstance()
            if (null != mTDiaFragment) {
                mTDiaFragment!!.show(supportFragmentManager, msg, false)
            }
        }
    }

    /** Stand-in for the rewarded video ad ("watch a video to unlock"): runs the block at once. */
    fun loadGGVideo(block: () -> Unit) {
        block()
    }

    fun dismissProgressDialog() {
        if (mTDiaFragment != null) {
            if (null != mTDiaFragment) {
                mTDiaFragment!!.dismiss()
            }
            // Clearing the field after the dismiss makes the next showProgressDialog create a new
            // fragment instead of reusing the dismissed one.
            mTDiaFragment = null
        }
    }
}
