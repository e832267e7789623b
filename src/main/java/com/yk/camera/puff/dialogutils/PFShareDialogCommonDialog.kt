/*
 * Shows a save dialog with a title the user can rename and two tabs that decide which save button
 * is visible. initView wires every view and runs from viewCreated, after the layout from
 * getLayoutId exists. The tab handlers show one save button, hide the other and move the selected
 * background between the tabs. The save, album and more buttons send codes 0, 1 and 2 to
 * OnSelectSaveListener and then close the dialog. Tapping the title opens PFEditContentDialog, and
 * a confirmed name comes back as code 3 with the new text.
 */
package com.yk.camera.puff.dialogutils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.ui.translate.PFCommonDialog

class PFShareDialogCommonDialog(mContext: Context, title: String) : PFCommonDialog() {

    /**
     * Each handler reads this when it is tapped, so a listener set after the view is built still
     * works. While it is null, the save buttons only dismiss the dialog.
     */
    var listener: OnSelectSaveListener? = null
    val mContext: Context = mContext
    /**
     * Mutable so that a confirmed rename can replace it. The rename dialog opens with this value
     * as its starting text.
     */
    var title: String = title
    private fun initView() {
        getView()?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        getView()?.findViewById<TextView>(R.id.tv_title)?.text = title
        // The PDF tab shows tv_save_ben and hides tv_save_album, and the photo tab does the
        // reverse. After any tab tap, exactly one of the two save buttons is visible.
        getView()?.findViewById<TextView>(R.id.tv_pdf)?.setOnClickListener {
            getView()?.findViewById<TextView>(R.id.tv_save_ben)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_save_album)?.visibility = View.GONE
            getView()?.findViewById<TextView>(R.id.tv_pdf)
                ?.setBackgroundResource(2131165427)
            getView()?.findViewById<TextView>(R.id.tv_photo)
                ?.setBackgroundColor(resources.getColor(2131034360))
        }
        getView()?.findViewById<TextView>(R.id.tv_photo)?.setOnClickListener {
            getView()?.findViewById<TextView>(R.id.tv_save_album)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_save_ben)?.visibility = View.GONE
            getView()?.findViewById<TextView>(R.id.tv_photo)
                ?.setBackgroundResource(2131165427)
            getView()?.findViewById<TextView>(R.id.tv_pdf)
                ?.setBackgroundColor(resources.getColor(2131034360))
        }
        getView()?.findViewById<TextView>(R.id.tv_save_ben)?.setOnClickListener {
            // Codes 0, 1 and 2 send an empty string, and only the rename code 3 carries text.
            listener?.save(0, "")
            dismiss()
        }
        getView()?.findViewById<TextView>(R.id.tv_save_album)?.setOnClickListener {
            listener?.save(1, "")
            dismiss()
        }

        getView()?.findViewById<TextView>(R.id.tv_more)?.setOnClickListener {
            listener?.save(2, "")
            dismiss()
        }
        getView()?.findViewById<TextView>(R.id.tv_title)?.setOnClickListener {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // to an activity when the title is tapped.
            PFEditContentDialog(requireActivity(), "重命名", "重命名", title).apply {
                setConfirmListen(object : PFEditContentDialog.OnClickListen {
                    override fun onClickConfrim(content: String) {
                        // With no listener set, a confirmed rename is dropped completely: neither
                        // the label nor the title field changes.
                        listener?.let {
                            getView()?.findViewById<TextView>(R.id.tv_title)?.text = content
                            title = content
                            it.save(3, content)
                        }
                    }

                })
            }.show()
        }
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }


    override fun getLayoutId(): Int {
        return 2131427383
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2131755733)
    }

    override fun viewCreated(rootView: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    interface OnSelectSaveListener {
        fun save(type: Int, content: String)
    }
}
