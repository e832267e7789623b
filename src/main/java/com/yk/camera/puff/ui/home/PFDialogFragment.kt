/*
 * Shows a message dialog whose text comes from a string resource, falling back to ydloading_tips
 * when none was given. show() stores the message and cancelability, then, under DIALOG_LOCK,
 * returns if isShown, removes this fragment from the FragmentManager and adds it again under the
 * tag progressDialogFragment. dismiss() takes the same lock and clears isShown, so the flag
 * follows show and dismiss calls rather than what is drawn.
 */
package com.yk.camera.puff.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yk.camera.puff.R

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class PFDialogFragment : DialogFragment() {
    //异步线程操作dialog的同步锁
    private val DIALOG_LOCK = Any()
    private var messageResId: Int? = null
    /**
     * Set true as soon as the add transaction is committed, before the dialog is on screen.
     */
    var isShown = false

    companion object {
        fun newInstance() = PFDialogFragment()
    }

    /**
     * Uses dismissAllowingStateLoss so closing works even after the host has saved its state;
     * isShown turns false even when that call throws, as nothing is on screen then.
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
            isShown = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ydfragment_dialog_pro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMessage)
            .setText(getString(messageResId ?: R.string.ydloading_tips))
    }

    fun show(fragmentManager: FragmentManager, resId: Int, cancelAble: Boolean = false) {
        // These are set outside the lock and before the isShown check, so a call made while the
        // dialog is up still overwrites them.
        messageResId = resId
        this.isCancelable = cancelAble
        synchronized(DIALOG_LOCK) {
            // A dialog already on screen stays as it is.
            if (isShown) return
            val fragmentTransaction = fragmentManager.beginTransaction()
            //remove the old dialog
            fragmentTransaction.remove(this)
            fragmentTransaction.commit()
            try {
                // commit() is carried out later, so the fragment may still count as added here;
                // dismiss() takes DIALOG_LOCK again, which this thread already holds.
                if (isAdded) {
                    dismiss()
                }
                if (isAdded.not()) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(this, "progressDialogFragment")
                    fragmentTransaction.commit()
                    isShown = true
                }
            } catch (e: Exception) {
                // A failed commit, such as one after the host saved its state, leaves isShown
                // false so a later show() can try again.
                isShown = false
            }
        }
    }
}
