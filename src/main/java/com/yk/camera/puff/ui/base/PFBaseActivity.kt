/*
 * Base activity that sets up the theme, layout, portrait orientation and status bar before handing
 * setup to subclasses, and holds one progress dialog. onCreate runs in a fixed order: theme,
 * super.onCreate, the layout from setLayoutId, orientation, registration with ActivityUtil, the
 * status bar, and finally initV followed by initD. onDestroy unregisters the activity.
 * showProgressDialog creates the dialog fragment only when none is held and reuses it after that.
 * dismissProgressDialog clears the field, so the next show builds a new fragment.
 */
package com.yk.camera.puff.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.baidu.ocr.sdk.R
import com.yk.camera.puff.ui.home.PFDialogFragment
import com.yk.camera.puff.util.ActivityUtil
import com.gyf.immersionbar.ImmersionBar

abstract class PFBaseActivity : AppCompatActivity() {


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
        barConfig.statusBarColor(2131034158)
        barConfig.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place when the layout is
        // inflated.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            // Any exception from requesting portrait is swallowed, and creation continues with
            // whatever orientation the activity already has.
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

    fun dismissProgressDialog() {
        if (mTDiaFragment != null) {
            if (null != mTDiaFragment) {
                mTDiaFragment!!.dismiss()
            }
            mTDiaFragment = null
        }
    }
}
