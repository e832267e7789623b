/*
 * Shows a dialog for a paid effect in one of two modes. In recommend mode it picks a hint by
 * ttype, shows a random percentage and plays a GIF; otherwise it shows fixed unlock-by-video texts
 * and may hide the try link. init reads ttype, isRecommend and isShowTry, fills the texts, sets
 * the background through setImagebg, and then wires the click handlers. Clicks call the optional
 * OnSelectQuitListener and then dismiss the dialog, so the caller reacts only through that
 * listener.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yk.camera.puff.R

import java.util.Random


//使用付费特效
class PFUseSpecialEffectDialog(
    context: Context,
    var ttype: Int = 1,
    var isRecommend: Boolean = false,
    var isShowTry: Boolean = true
) : PFBaseDialog(context) {

    var tcontext: Context? = context

    /**
     * Fixed id handed to the base dialog through getContentViewId; every view looked up in init is
     * expected to exist in it, since the non-null lookups there have no fallback.
     */
    private val contentViewId = 2131427467

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        // In recommend mode the hint is picked by ttype, and any value outside 1 to 5 falls back
        // to the same text as 1.
        if (isRecommend) {
            when (ttype) {
                1 -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "黑白上色 轻松一键"
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "想要变美 一键搞定"
                    }
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "图片修复 自由拉伸"
                    }
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "照片去雾 照片去雾"
                    }
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "任意照片 无损放大"
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tv_hint).run {
                        text = "黑白上色 轻松一键"
                    }
                }
            }
            findViewById<TextView>(R.id.tv_unlock_home_pop).run { text = "试试看" }
            //随机80-100之间
            val randomNum = 80 + Random().nextInt(21)
            // nextInt(21) yields 0 to 20, so the shown percentage is 80 to 100 inclusive; for
            // example, 13 gives 93%, and a new value is drawn each time init runs.
            findViewById<TextView>(R.id.tv_try_home_popup).run { text = "$randomNum%的用户都在玩" }
            // The static unlock icon and the GIF view swap visibility here, and the unlock branch
            // reverses both, so either mode leaves exactly one of them shown.
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.VISIBLE

            //这里使用Glide展示Gif
            Glide.with(this.context).asGif().load(2131492899)
                .into(findViewById(R.id.iv_gif_recommend))
        } else {
            // In unlock mode the hint, button and try texts are fixed; only the try link's
            // visibility depends on isShowTry.
            findViewById<TextView>(R.id.tv_hint).run { text = "观看激励视频后解锁" }
            findViewById<TextView>(R.id.tv_unlock_home_pop).run { text = "立即生成" }
            findViewById<TextView>(R.id.tv_try_home_popup).run { text = "先试试" }
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.GONE

            // isShowTry is read only in this branch; recommend mode never sets the try text's
            // visibility.
            if (isShowTry) {
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.VISIBLE
            } else
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.GONE

        }
        // Runs in both modes, so the background follows ttype whether or not isRecommend is set.
        setImagebg(ttype)



        // Both action callbacks go through the nullable listener, so with no listener set a click
        // only dismisses the dialog.
        findViewById<LinearLayout>(R.id.ll_unlock_home_popup).setOnClickListener {//看视频解锁
            listener?.sure()
            dismiss()
        }
        //试试
        findViewById<TextView>(R.id.tv_try_home_popup).setOnClickListener {
            listener?.tryIt()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close_home_popup).setOnClickListener {
            dismiss()
        }
    }
    /**
     * Switches on its parameter, not the ttype property, and ?.let skips the work if the lookup
     * returns null; types outside 1 to 5 share the first image.
     */
    fun setImagebg(ttype: Int) {
        when (ttype) {
            1 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131492881)
                }


            }
            2 -> {

                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131493172)
                }

            }
            3 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131493169)
                }

            }
            4 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131493170)
                }

            }
            5 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131493171)
                }

            }
            else -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.let {
                    it.setImageResource(2131492881)
                }
            }
        }
    }

    /**
     * sure is fired by the unlock row and tryIt by the try text, each just before the dialog
     * dismisses itself.
     */
    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.80F
    }


    /**
     * Read only inside the click handlers, so it can be assigned directly or through the setter at
     * any time before a click.
     */
    var listener: OnSelectQuitListener? = null
    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


}
