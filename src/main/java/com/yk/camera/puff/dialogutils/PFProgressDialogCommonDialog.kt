/*
 * Shows a progress dialog on PFCommonDialog's base, using the dialog_progressbar layout at 0.8 of
 * the width scale. type chooses the visible views. 0 leaves the layout as inflated. 1 keeps only
 * the spinner. 2 and 3 add the bar and tip on a transparent background, and 3 also replaces the
 * tip text. updateProgress then feeds counts into the bar.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonDialog

class PFProgressDialogCommonDialog(var tcontext: Context, var type: Int = 0) : PFCommonDialog() {

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The close button is wired for every type, though types 1 to 3 hide it.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // Any type other than 1, 2 or 3 falls through both branches and changes no visibility.
        if (type == 1) {
            requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).setVisibility(View.VISIBLE)
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_current_progress).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_close).setVisibility(View.GONE)
        } else if (type == 2 || type == 3) {
            requireView().findViewById<ProgressBar>(R.id.progressBar_cirle).setVisibility(View.VISIBLE)
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_current_progress).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_close).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_title).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_tip).setVisibility(View.VISIBLE)
            if (type == 3) {
                requireView().findViewById<TextView>(R.id.tv_tip).setText("图片格式转化中..");
            }
            requireView().findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(tcontext.getResources().getColor(R.color.trans));
        }
    }

    fun updateProgress(current_progress: Int, total_progress: Int) {
        // view is null before the dialog's view exists or after it is gone, so the call is then a
        // no-op rather than letting requireView throw. Max is set before progress so the progress
        // is not clamped to the old maximum. For example, (3, 10) gives max 10, progress 3 and the
        // text "3/10". The text is still updated for types 1 to 3, where it is hidden.
        if (view?.findViewById<View>(R.id.scan_progressbar) != null) {
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).setMax(total_progress)
            requireView().findViewById<ProgressBar>(R.id.scan_progressbar).setProgress(current_progress)
            requireView().findViewById<TextView>(R.id.tv_current_progress).setText(current_progress.toString() + "/" + total_progress)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.dialog_progressbar

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
