/*
 * Presents two wheels for picking a source and a target translation language from one shared list.
 * It records the picked positions as the wheels move and, on confirm, reports both language codes
 * and display names to the listener before dismissing. The target wheel gets the same list minus
 * its auto-detect entry, so the two wheels' indexes refer to different lists. Cancel and the down
 * arrow only dismiss.
 */
package com.yk.camera.puff.ui.translate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.baidu.ocr.sdk.R
import com.yk.camera.puff.R.id

class PFTranslationDialogCommonDialog(val mContext: FragmentActivity) : PFCommonDialog() {

    override fun getLayoutId(): Int {
        return 2131427410
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    var listener: OnSelectContentListener? = null

    fun setOnSelectButtonListener(listener: OnSelectContentListener?) {
        this.listener = listener
    }

    interface OnSelectContentListener {
        fun sure(formLabel: String, toLabel: String, formContent: String, toContent: String)
    }

    var fromData: MutableList<TranslationBean> = mutableListOf()

    var toData: MutableList<TranslationBean> = mutableListOf()

    /**
     * Both start at 1, which is the auto-detect entry in fromData. Because toData drops that
     * entry, index 1 there is English, so confirming without scrolling reports auto to en.
     */
    var fromIndex = 1
    var toIndex = 1


    /**
     * Each bean holds a display name as content and a language code as lable, and the first and
     * last entries are empty.
     */
    private fun getTranslations(): List<TranslationBean> {
        val list: ArrayList<TranslationBean> = ArrayList()
        list.add(TranslationBean("", ""))
        list.add(TranslationBean("自动检测", "auto"))
        list.add(TranslationBean("英语", "en"))
        list.add(TranslationBean("中文", "zh"))
        list.add(TranslationBean("日语", "jp"))
        list.add(TranslationBean("韩语", "kor"))
        list.add(TranslationBean("葡萄牙语", "pt"))
        list.add(TranslationBean("法语", "fra"))
        list.add(TranslationBean("德语", "de"))
        list.add(TranslationBean("意大利语", "it"))
        list.add(TranslationBean("西班牙", "spa"))
        list.add(TranslationBean("俄语", "ru"))
        list.add(TranslationBean("荷兰语", "nl"))
        list.add(TranslationBean("马来语", "may"))
        list.add(TranslationBean("瑞典语", "swe"))
        list.add(TranslationBean("印尼语", "id"))
        list.add(TranslationBean("波兰语", "pl"))
        list.add(TranslationBean("罗马尼亚语", "rom"))
        list.add(TranslationBean("土耳其语", "tr"))
        list.add(TranslationBean("希腊语", "el"))
        list.add(TranslationBean("匈牙利语", "hu"))
        list.add(TranslationBean("", ""))

        return list
    }


    private fun initView() {
        // The lists are replaced here rather than appended to, so running initView again does not
        // add a second copy of the languages.
        fromData = mutableListOf()
        toData = mutableListOf()
        val list = getTranslations()
        val wheelView1 = view!!.findViewById<WheelView>(R.id.ry_form)
        wheelView1.selectedTextColor = wheelView1.resources.getColor(R.color.colorAccent)
        fromData.addAll(list)
        wheelView1.setItems(fromData)

        val wheelView2 = view!!.findViewById<WheelView>(R.id.ry_to)
        wheelView2.selectedTextColor = wheelView2.resources.getColor(R.color.colorAccent)
        toData.addAll(list)
        // Removes the auto-detect entry, which shifts every later language down one index in the
        // target wheel.
        toData.removeAt(1)
        wheelView2.setItems(toData)

        view!!.findViewById<WheelView>(R.id.ry_form)
            .setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(i: Int, s: String?) {
                    fromIndex = i
                }
            })


        view!!.findViewById<WheelView>(R.id.ry_to)
            .setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(i: Int, s: String?) {
                    toIndex = i
                }
            })

        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.iv_down).setOnClickListener {
            dismiss()
        }
        // Arguments are passed as lable then content, so the listener receives the codes first and
        // the names second; with the default indexes that is auto, en and their two display names.
        // The dialog is dismissed even when no listener is set.
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.let {
                if (fromData.size > 0 && toData.size > 0) {
                    it.sure(
                        fromData[fromIndex].lable,
                        toData[toIndex].lable,
                        fromData[fromIndex].content,
                        toData[toIndex].content
                    )
                }
            }
            dismiss()
        }
    }


}
