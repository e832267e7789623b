/*
 * Shows a list of recognized text entries one at a time in an editable field, and writes any edits
 * back into the caller's list. When there is more than one entry, a numbered counter and back and
 * next arrows page through them. The arrows change the 1-based index, reload the field and
 * counter, and then let showAction set which arrows are enabled. Copy, share, complete and back
 * act on the current field text. Each action is reported to an optional listener as a numeric
 * code, and the listener is read at click time.
 */
package com.yk.camera.puff.dialogutils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yk.camera.puff.R
import com.yk.camera.puff.bean.WordsResultBean
import com.yk.camera.puff.ui.translate.PFCommonDialog
import com.yk.camera.puff.ui.zsscan.CSShareFileScan
import com.yk.camera.puff.util.ToastUtils
import common.util.ext.ext.ext.ViewHelper

class PFIdentifyTextDialogCommonDialog(
    val mContext: Context,
    var identifyTextData: List<WordsResultBean>?,
) : PFCommonDialog() {
    /**
     * Holds the 1-based position of the shown entry, so every lookup uses index - 1. For example,
     * index 2 of five entries shows data[1] and the counter reads "2/5".
     */
    private var index = 1

    override fun getLayoutId(): Int {
        return R.layout.dialog_identify_text
    }

    @SuppressLint("SuspiciousIndentation")
    private fun initView() {
        // Reset each time the view is built, so a rebuilt view starts again at the first entry.
        index = 1
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Sends code 0 but does not dismiss; closing the dialog is left to the listener.
            listener?.sure(0)
        }
        // With a null list, no text, counter, photo toggle or arrow handlers are set up. Copy,
        // share and complete are still wired below.
        identifyTextData?.let { data ->
            requireView().findViewById<EditText>(R.id.et_content).setText(data.get(index - 1).words)
            // The counter row is made visible only for more than one entry; with one entry it
            // keeps its layout visibility.
            if (data.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${index}/${data.size}"
            }
            requireView().findViewById<TextView>(R.id.tv_photo_number).isSelected = false
            // The toggle's own selected state is its memory. When selected, it swaps the icon and
            // label and hides ly_content; when unselected, it restores them and shows ly_content
            // again.
            requireView().findViewById<TextView>(R.id.tv_check_photo).setOnClickListener {
                requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected =
                    !requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected
                if (requireView().findViewById<TextView>(R.id.tv_check_photo).isSelected) {
                    requireView().findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.icon_identify_text_show_icon),
                        null
                    )
                    requireView().findViewById<TextView>(R.id.tv_check_photo).text = "隐藏图片"
                    requireView().findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
                    ViewHelper.process(requireView().findViewById(R.id.tv_check_photo))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.icon_download_arrow),
                        null
                    )
                    requireView().findViewById<TextView>(R.id.tv_check_photo).text = "校验图片"
                    requireView().findViewById<LinearLayout>(R.id.ly_content).visibility = View.VISIBLE
                }
            }
            // Setting the text fires the TextWatcher below, which stores the loaded text, trimmed,
            // back into the new current entry. For example, index 3 becomes 2, data[1] is shown,
            // the counter reads "2/5" and code 3 is sent.
            requireView().findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
                index--
                requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${index}/${identifyTextData!!.size}"
                requireView().findViewById<EditText>(R.id.et_content)
                    .setText(identifyTextData!!.get(index - 1).words)
                showAction()
                listener?.sure(3)
            }
            // Mirrors the back arrow. For example, index 2 of five becomes 3, data[2] is shown,
            // the counter reads "3/5" and code 4 is sent.
            requireView().findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {
                index++
                requireView().findViewById<TextView>(R.id.tv_photo_number).text = "${index}/${identifyTextData!!.size}"
                requireView().findViewById<EditText>(R.id.et_content)
                    .setText(identifyTextData!!.get(index - 1).words)
                showAction()
                listener?.sure(4)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Copies the field text, trimmed, as plain text under a fixed label, then shows a
            // short toast.
            val manager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(
                ClipData.newPlainText(
                    "文字提取",
                    requireView().findViewById<EditText>(R.id.et_content).text.toString().trim()
                )
            )
            ToastUtils.showShort("复制成功")
        }
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            CSShareFileScan.openTextByApp(mContext,requireView().findViewById<EditText>(R.id.et_content).text.toString().trim())
        }
        requireView().findViewById<LinearLayout>(R.id.ly_complte).setOnClickListener {
            // Sends code 1 and dismisses only when a listener is set; without one, the tap does
            // nothing.
            listener?.let {
                it.sure(1)
                dismiss()
            }
        }
        requireView().findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit is stored, trimmed, into the current entry of the caller's list, so
                // it survives moving to another entry and back; with no list there is nothing to
                // store.
                identifyTextData?.get(index - 1)?.words = s.toString().trim()
            }

        })

    }

    override fun viewCreated(
        view: View?,
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // initView calls requireView throughout, so it has to run here, after the view exists.
        initView()
    }

    /**
     * Sets the enabled state and icon of both arrows for the current index. index == 1 is tested
     * first, so with five entries: index 1 disables back, index 5 disables next, and index 3
     * enables both. The !! on the list holds because this is only reached from arrow handlers,
     * which are wired only when the list is non-null.
     */
    private fun showAction() {
        if (index == 1) {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.drawable.icon_back_photo_left)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.drawable.icon_next_photos_icon)
        } else if (index == identifyTextData!!.size) {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.drawable.icon_back_photo)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_next_photo)
                .setImageResource(R.drawable.icon_next_photos_left)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.drawable.icon_back_photo)
            requireView().findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.drawable.icon_next_photos_icon)
        }
    }

    /**
     * Code 2 is never sent by this dialog.
     */
    interface OnSelectActionListener {
        // 0-返回，1-确认使用，3-上一张，4-下一张
        fun sure(action: Int)
    }

    /**
     * Read at click time, so a listener set after the view is built still gets every later action.
     */
    var listener: OnSelectActionListener? = null

    fun setOnSelectButtonListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }

}
