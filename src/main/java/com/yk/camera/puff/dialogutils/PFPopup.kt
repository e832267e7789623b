/*
 * Shows a popup of six checkable choices and reports which one the user taps. Construction
 * inflates and configures the window and wires each choice so a tap dismisses the popup, then
 * passes that choice's number, 1 to 6, to the registered callback. setDefaultCheck uses the same
 * numbering to mark the current choice, and showPopupWindow places the window over an anchor view.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.PopupWindow

import com.yk.camera.puff.R

import support.content.res.DrawableUtil

class PFPopup(ctx: Context) : PopupWindow(ctx) {
    /**
     * Read only when a choice is tapped, so it can be set at any time before that; while it is
     * null a tap just dismisses the popup.
     */
    private var callBack: CallBack? = null
    var popupJigsawOne: CheckedTextView? = null
    var popupJigsawTwo: CheckedTextView? = null
    var popupJigsawThree: CheckedTextView? = null
    var popupJigsawFour: CheckedTextView? = null
    var popupJigsawFive: CheckedTextView? = null
    var popupJigsawSix: CheckedTextView? = null
    /**
     * The six choice views are looked up inside this content view, so each of them stays null if
     * its id is missing from the layout.
     */
    var recordingView: View? = null

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    /**
     * Checks the one choice matching check and unchecks the other five; any value outside 1 to 6,
     * such as 0 or 7, leaves every check state unchanged.
     */
    fun setDefaultCheck(check: Int) {
        when (check) {
            1 -> {
                popupJigsawOne?.isChecked = true
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            2 -> {
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = true
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            3 -> {
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = true
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            4 -> {
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = true
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            5 -> {
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = true
                popupJigsawSix?.isChecked = false
            }
            6 -> {
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = true
            }
        }
    }

    /**
     * Runs after the field initializers declared above it, so the views assigned in init are not
     * reset to null afterwards.
     */
    init {
        init(ctx)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        recordingView = inflater.inflate(R.layout.popup_view_layout, null, false)
        contentView = recordingView
        animationStyle = android.R.style.Animation_Dialog
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isTouchable = true
        // Focusable together with outside-touchable lets a tap outside the window, or the back
        // key, dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(
            DrawableUtil.getDrawable(context, R.drawable.popup_bg_selector)
        )

        popupJigsawOne = recordingView?.findViewById(R.id.popup_jigsaw_one)
        popupJigsawTwo = recordingView?.findViewById(R.id.popup_jigsaw_two)
        popupJigsawThree = recordingView?.findViewById(R.id.popup_jigsaw_three)
        popupJigsawFour = recordingView?.findViewById(R.id.popup_jigsaw_four)
        popupJigsawFive = recordingView?.findViewById(R.id.popup_jigsaw_five)
        popupJigsawSix = recordingView?.findViewById(R.id.popup_jigsaw_six)

        // Each listener dismisses first and only then calls the callback, so the callback runs
        // with the popup already closed.
        popupJigsawOne?.setOnClickListener {
            dismiss()
            callBack?.onClick(1)
        }
        popupJigsawTwo?.setOnClickListener {
            dismiss()
            callBack?.onClick(2)
        }
        popupJigsawThree?.setOnClickListener {
            dismiss()
            callBack?.onClick(3)
        }
        popupJigsawFour?.setOnClickListener {
            dismiss()
            callBack?.onClick(4)
        }
        popupJigsawFive?.setOnClickListener {
            dismiss()
            callBack?.onClick(5)
        }
        popupJigsawSix?.setOnClickListener {
            dismiss()
            callBack?.onClick(6)
        }
    }

    fun showPopupWindow(parent: View) {
        // A second call while the popup is visible does nothing. The x offset shifts the popup 10
        // px left. The y offset, minus the anchor height minus 10, lifts the popup from the
        // anchor's bottom edge to 10 px above its top. For example, a 120 px anchor gives a y
        // offset of -130.
        if (!this.isShowing) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, -10, -parent.height - 10)
        }
    }

    interface CallBack {
        fun onClick(type: Int)
    }

}
