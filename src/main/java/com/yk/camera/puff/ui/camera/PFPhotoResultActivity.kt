/*
 * Shows a text summary of a recognition result handed over by the launching intent: either a red
 * wine result or a business license result, chosen by the "typeResult" int extra. initV reads that
 * extra into type and loads the matching serialized object into one of two fields. It then builds
 * one newline-separated string of "label：value" rows, skipping empty values, and puts it in the
 * message TextView. The back button returns result code 779 and closes the page, and initD does
 * nothing.
 */
package com.yk.camera.puff.ui.camera

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yk.camera.puff.R
import com.yk.camera.puff.bean.ResultResponse
import com.yk.camera.puff.bean.ResultsResponse
import com.yk.camera.puff.ui.base.PFBaseActivity
import com.yk.camera.puff.util.StatusBarUtil

/**
 * 拍照后显示结果页面
 */
class PFPhotoResultActivity : PFBaseActivity() {
    /**
     * Set only when type is 0, from the "redWineResult" extra, and read only by the wine branch
     * that builds the message.
     */
    @JvmField
    var redWineResult: ResultResponse? = null
    /**
     * Set only when type is 1, from the "businessLicenseResult" extra; if the extra is absent it
     * stays null and every license row is skipped.
     */
    @JvmField
    var businessLicenseResult: ResultsResponse? = null
    /**
     * Chooses the branch: 0 for wine, 1 for license, and any other value leaves the message empty.
     * It defaults to 0 when the extra is absent, so the wine branch runs.
     */
    @JvmField
    var type = 0
    /**
     * Returns the layout resource as a raw integer id rather than an R reference.
     */
    override fun setLayoutId(): Int {
        return 2131427374
    }

    override fun initV(savedInstanceState: Bundle?) {
        val llResultTopTitle = findViewById<View>(R.id.ll_result_top_title)
        // Pads the top title bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, llResultTopTitle)
        StatusBarUtil.darkMode(this, false)
        if (intent != null) {
            type = intent.getIntExtra("typeResult", 0)
            // Only the wine case changes the page title; the license case keeps the layout's own
            // title.
            if (type == 0) {
                redWineResult = intent.getSerializableExtra("redWineResult") as ResultResponse
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "红酒识别"
            } else if (type == 1) {
                businessLicenseResult = intent.getSerializableExtra("businessLicenseResult") as ResultsResponse?
            }
        }
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The result code is set before finish so that the caller receives it when this page
        // closes.
        ivBack.setOnClickListener {
            setResult(779)
            finish()
        }
        // Starts as an empty string rather than null, so the first += yields just that row. Every
        // row ends with "\n", so the text ends with a newline whenever any row is present.
        var photo_result_message: String? = ""
        if (type == 0) {
            // TextUtils.isEmpty is true for both null and "", so a missing result object or field
            // drops the row. For example, if only wineNameCn and countryCn are set, the text has
            // exactly two lines.
            if (!TextUtils.isEmpty(redWineResult?.wineNameCn)) {
                photo_result_message += "红酒名称：" + redWineResult?.wineNameCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.countryCn)) {
                photo_result_message += "国家：" + redWineResult?.countryCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.regionCn)) {
                photo_result_message += "产地：" + redWineResult?.regionCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.subRegionCn)) {
                photo_result_message += "子产地：" + redWineResult?.subRegionCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.wineryCn)) {
                photo_result_message += "酒庄名：" + redWineResult?.wineryCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.classifyByColor)) {
                photo_result_message += "酒类型：" + redWineResult?.classifyByColor + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.classifyBySugar)) {
                photo_result_message += "糖分类型：" + redWineResult?.classifyBySugar + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.color)) {
                photo_result_message += "色泽：" + redWineResult?.color + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.grapeCn)) {
                photo_result_message += "葡萄品种：" + redWineResult?.grapeCn + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.tasteTemperature)) {
                photo_result_message += "品尝温度：" + redWineResult?.tasteTemperature + "\n"
            }
            if (!TextUtils.isEmpty(redWineResult?.description)) {
                photo_result_message += "酒品描述：" + redWineResult?.description + "\n"
            }
        } else if (type == 1) {
            // Each license field is a nested object whose words string is shown, and a null at
            // either level skips the row.
            if (!TextUtils.isEmpty(businessLicenseResult?.`社会信用代码`?.words)) {
                photo_result_message += "社会信用代码：" + businessLicenseResult?.`社会信用代码`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`组成形式`?.words)) {
                photo_result_message += "组成形式：" + businessLicenseResult?.`组成形式`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`经营范围`?.words)) {
                photo_result_message += "经营范围：" + businessLicenseResult?.`经营范围`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`成立日期`?.words)) {
                photo_result_message += "成立日期：" + businessLicenseResult?.`成立日期`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`法人`?.words)) {
                photo_result_message += "法人：" + businessLicenseResult?.`法人`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`注册资本`?.words)) {
                photo_result_message += "注册资本：" + businessLicenseResult?.`注册资本`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`证件编号`?.words)) {
                photo_result_message += "证件编号：" + businessLicenseResult?.`证件编号`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`地址`?.words)) {
                photo_result_message += "地址：" + businessLicenseResult?.`地址`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`单位名称`?.words)) {
                photo_result_message += "单位名称：" + businessLicenseResult?.`单位名称`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`有效期`?.words)) {
                photo_result_message += "有效期：" + businessLicenseResult?.`有效期`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`核准日期`?.words)) {
                photo_result_message += "核准日期：" + businessLicenseResult?.`核准日期`?.words + "\n"
            }
            if (!TextUtils.isEmpty(businessLicenseResult?.`类型`?.words)) {
                photo_result_message += "类型：" + businessLicenseResult?.`类型`?.words + "\n"
            }
        }
        // If no row was added, the view shows an empty string.
        val tvPhotoResultMessage = findViewById<TextView>(R.id.tv_photo_result_message)
        tvPhotoResultMessage.text = photo_result_message
    }

    /**
     * Nothing is loaded here; all setup happens in initV.
     */
    override fun initD() {}
}
