/*
 * Runs general OCR on each photo path of the preview activity once OCR initialisation reports
 * success, collecting one text entry per photo into the activity's identifyText list. A
 * caller-supplied Ref.IntRef counts finished callbacks on the UI thread, and when it reaches the
 * number of paths the progress dialog closes and the results dialog or a toast appears.
 */
package com.yk.camera.puff.ui.camera

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.camera.puff.bean.SupScanBean
import com.yk.camera.puff.bean.WordsResultBean
import com.yk.camera.puff.ui.zsscan.CSOcrUtilSup
import com.yk.camera.puff.ui.zsscan.CSRecognizeService
import com.yk.camera.puff.util.ToastUtils
import kotlin.jvm.internal.Ref

class PhotoPreviewInitListener(
    private val activity: PFPhotoPreviewActivity,
    private val index: Ref.IntRef
) : CSOcrUtilSup.InitListener {
    override fun onResult(b: Boolean?) {
        // Clearing first keeps entries from an earlier run out of this batch.
        activity.identifyText.clear()
        // A null flag throws here; on false no request is sent and the dialog stays open.
        if (b!!) {
            for (i in activity.photos!!.paths!!.indices){
                CSRecognizeService.recGeneralBasic(
                    activity, activity.photos!!.paths!![i]
                ) { result ->
                    try {
                        val gson = Gson()
                        val type = object : TypeToken<SupScanBean?>() {}.type
                        val resultBean = gson.fromJson<SupScanBean>(result, type)
                        if (resultBean.words_result != null && resultBean.words_result!!.isNotEmpty()) {
                            // Lines of one page are joined with no separator, so words "ab" and
                            // "cd" give "abcd".
                            val sb = StringBuffer()
                            for (c in resultBean.words_result!!.indices) {
                                sb.append(resultBean.words_result!![c].words)
                            }
                            // Entries are appended in the order the callbacks run, not by loop
                            // index i.
                            activity.identifyText!!.add(WordsResultBean(sb.toString()))
                        } else {
                            activity.identifyText!!.add(WordsResultBean(""))
                        }
                    } catch (e: Exception) {
                        // An empty entry still counts the page when nothing was recognised or the
                        // JSON failed to parse.
                        activity.identifyText!!.add(WordsResultBean(""))
                    }
                    activity.runOnUiThread {
                        // The counter must start at 0: with 3 paths, the third callback makes it 3
                        // and runs the finish branch.
                        index.element++
                        activity.updateProgress(index.element)
                        if (index.element == activity.photos!!.paths!!.size) {
                            if (activity.dialog != null) activity.dialog!!.dismiss()
                            if (activity.identifyText != null && activity.identifyText!!.size > 0) {
                                activity.showIdentifyTextDialog(2)
                            } else {
                                ToastUtils.showShort("无识别结果")
                            }
                        }
                    }
                }
            }
        }
    }
}
