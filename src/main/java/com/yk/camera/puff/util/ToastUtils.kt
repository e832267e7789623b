/*
 * Shows a short toast from the application context, so callers need no activity at hand.
 */
package com.yk.camera.puff.util

import android.widget.Toast
import com.yk.camera.puff.app.PFMyApplication

object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence?) {
        Toast.makeText(PFMyApplication.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
