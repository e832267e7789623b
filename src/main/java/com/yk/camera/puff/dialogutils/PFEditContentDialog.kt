package com.yk.camera.puff.dialogutils

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.yk.camera.puff.R

/**
 * A one-field input dialog (watermark text, new name): title, hint and starting content; confirm
 * hands the trimmed text to the listener and closes.
 */
class PFEditContentDialog(
    context: Context,
    var mTitle: String,
    var mHint: String,
    var content: String? = null
) : PFBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_title)!!.text = mTitle
        val input = findViewById<EditText>(R.id.et_content)!!
        input.hint = mHint
        input.setText(content ?: "")
        findViewById<TextView>(R.id.tv_cancle)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            onClickListen?.onClickConfrim(input.text.toString().trim())
            dismiss()
        }
    }

    override fun getContentViewId(): Int = R.layout.pf_dialog_edit_content

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }
}
