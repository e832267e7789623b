/*
 * Lets the user choose PDF, DOC or TXT and then export the content in that format. Each row
 * handler sets type, gives its own icon the selected background and resets the other two, so the
 * highlight always follows the last tap. Every click is registered through RxUtils.doubleClick.
 * onCreate must set the content view before initView runs, because initView finds the rows, icons
 * and confirm button by id.
 */
package com.yk.camera.puff.dialogutils

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.lyscan.MTFileUtilSup
import com.yk.camera.puff.util.RxUtils

/**
 * Export-format dialog. On confirm, content is written through MTFileUtilSup in the picked format
 * and the returned string goes to the listener.
 */
class PFTextDCDialog(
    private val activity: Activity,
    private val id: Long? = 0L,
    private val content: String? = null
) : Dialog(activity, 2131755533) {

    /**
     * Stays 0 until a row is tapped (exported as TXT). After that it is 1 for PDF, 2 for DOC, 3 for
     * TXT.
     */
    private var type = 0
    var listener: OnSelectButtonListener? = null
    /**
     * Cached in initView so that each row handler can restyle all three icons. They stay null
     * until onCreate has run.
     */
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null

    private fun initView() {
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)
        // For example, tapping PDF and then TXT leaves type at 3 with only the TXT icon
        // highlighted.
        RxUtils.doubleClick(findViewById(R.id.rl_pdf), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 1
                ivPdf!!.setBackgroundResource(2131493130)
                ivDoc!!.setBackgroundResource(2131493067)
                ivTxt!!.setBackgroundResource(2131493067)
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_doc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf!!.setBackgroundResource(2131493067)
                ivDoc!!.setBackgroundResource(2131493130)
                ivTxt!!.setBackgroundResource(2131493067)
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_txt), object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf!!.setBackgroundResource(2131493067)
                ivDoc!!.setBackgroundResource(2131493067)
                ivTxt!!.setBackgroundResource(2131493130)
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_sure), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (listener != null) {
                    listener?.let {
                        // writeTxtToFile is called only when a listener exists, so with no
                        // listener set, confirming only dismisses. id must be non-null at this
                        // point because it is force-unwrapped.
                        it.sure(
                            MTFileUtilSup.writeTxtToFile(
                                activity,
                                id!!,
                                content,
                                type
                            )
                        )
                    }
                }
                // The dialog closes after the export attempt whether or not a listener was set.
                dismiss()
            }
        })
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view has to be in place before initView, which looks up every view by id
        // from it.
        setContentView(2131427591)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        // A transparent ColorDrawable replaces the window's default background, so only the
        // layout's own drawing shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        initView()
    }

    interface OnSelectButtonListener {
        fun sure(type: String)
    }
}
