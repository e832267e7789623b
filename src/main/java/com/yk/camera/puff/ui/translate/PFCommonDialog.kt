package com.yk.camera.puff.ui.translate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog fragment showing the layout of getLayoutId(), setWidthScale() of the screen's width
 * wide; viewCreated binds its views.
 */
abstract class PFCommonDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)

    open fun setWidthScale(): Float = 0.8f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout((resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Shows the dialog; a call while it is already showing does nothing. */
    fun showDialog(manager: FragmentManager) {
        if (isAdded) return
        showNow(manager, javaClass.simpleName)
    }
}
