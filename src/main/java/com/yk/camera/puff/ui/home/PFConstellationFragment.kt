/*
 * Shows the fortune for one star sign, chosen from a twelve-entry list, and switches the detail
 * area between five tabs. loadStar reads the saved list position, fills the header from
 * YDStarTools's list, maps the position to the API id astroid and calls getRateList. getRateList
 * fetches an AstroFortuneBean in a coroutine, keeps it in astroFortuneBean and renders the first
 * tab. The five constellationRadio methods redraw the same rating bars, health bar and text
 * sections from that shared bean. Tab two takes its upper data from tomorrow and the rest from
 * today; the lower sections read week for tabs one to three, month for tab four and year for tab
 * five. init runs its body once, and returning from the sign picker with request code 999 reloads
 * the data.
 */
package com.yk.camera.puff.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView

import com.yk.camera.puff.R
import com.yk.camera.puff.api.PFRetrofitClient
import com.yk.camera.puff.bean.AstroFortuneBean
import com.yk.camera.puff.ui.base.PFBaseFragment
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.YDStarTools

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fills in the hooks declared by PFBaseFragment; all setup is funnelled through the private init
 * so that it happens a single time.
 */
class PFConstellationFragment : PFBaseFragment() {
    /**
     * The layout is given as a raw resource id, so it has to match the generated id by hand if
     * resources change.
     */
    override fun setLayoutResId(): Int = 2131427411

    /**
     * Left empty: loading starts from init, which initFView or onHiddenChanged reaches.
     */
    override fun initFData() {
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // 999 is the request code init passes when it opens PFStarSelectActivity. resultCode is
        // not checked, so loadStar re-reads the saved position even when the picker is closed
        // without a choice; an unchanged position just reloads the same sign.
        if (requestCode == 999) {
            loadStar()
        }
    }

    /**
     * Set by the first init call and not cleared anywhere in this class, so later init calls
     * return at once.
     */
    var isInit = false

    /**
     * Both this hook and onHiddenChanged lead to init; whichever runs first does the work.
     */
    override fun initFView() {
        init()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a change to visible calls init. After the first run the isInit guard makes this a
        // no-op, so showing the fragment again does not refetch.
        if (!hidden) {
            init()
        }

    }

    override fun onDestroyView() {
        // Cancelling before the view goes away stops a pending response from resuming on the main
        // thread. That resume would reach constellationRadioOne, whose requireView calls need a
        // live view.
        launch1?.cancel()
        super.onDestroyView()
    }

    /**
     * Holds only the most recent request job; a new request or the view's end cancels it.
     */
    var launch1: Job? = null
    /**
     * The sign id sent to the API as "astroid". It starts at 1, which matches what loadStar
     * assigns for the default position 3, and it keeps its last value if the saved position falls
     * outside 1 to 12.
     */
    var astroid = 1
    /**
     * Performs one-time setup: status bar padding, the tab indicator drawable, the first data
     * load, the picker button and the tab listener.
     */
    private fun init() {

        if (isInit) return
        isInit = true

        // requireActivity and requireView throw when the fragment is detached or has no view, so
        // this must run from the view setup hooks.
        StatusBarUtil.setPaddingSmart(
            requireActivity(), requireView().findViewById(
                R.id.rl_constellation_top
            )
        )

        // Loaded once and kept in the drawable field; each tab method hangs this same instance
        // under whichever tab is selected.
        drawable = resources.getDrawable(2131165293, null)

        // setCompoundDrawables 需要先设置边界
        drawable?.setBounds(
            0, 0, drawable?.minimumWidth!!, drawable?.minimumHeight!!
        )

        // Starts the header update and the network request before the listeners exist. The
        // response arrives later on the main thread, after init has finished, so the tab listener
        // is already registered when constellationRadioOne checks the first tab.
        loadStar()

        // The click opens the sign picker for a result. The picker's choice comes back through
        // onActivityResult with code 999, which calls loadStar again.
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_star_setting),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Started from the fragment, not the activity, so the result is delivered to
                    // this fragment's onActivityResult.
                    startActivityForResult(
                        Intent(
                            requireContext(), PFStarSelectActivity::class.java
                        ), 999
                    )
                }
            })

        //监听
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    // Each tab id has its own render method. That method sets its own button
                    // checked again, and because the state does not change this does not fire the
                    // listener a second time.
                    R.id.constellation_radio_one -> constellationRadioOne()
                    R.id.constellation_radio_two -> constellationRadioTwo()
                    R.id.constellation_radio_three -> constellationRadioThree()
                    R.id.constellation_radio_four -> constellationRadioFour()
                    R.id.constellation_radio_five -> constellationRadioFive()
                }
            }
    }

    /**
     * Does nothing at all unless YDStarTools returns exactly twelve entries: no header change and
     * no request.
     */
    private fun loadStar() {

        val list = YDStarTools.getList()

        list?.let {
            if (it.size == 12) {

                // The saved value is a 1-based list position; 0 is taken as "nothing chosen yet".
                val starPosition = MmkvUtil.getInt("star_position")

                // A missing choice falls back to position 3. For example, a stored 0 gives start
                // 3, list index 2 and astroid 1.
                var start = if (starPosition == 0) {
                    3
                } else {
                    starPosition
                }

                // 列表位置转换为接口使用的星座 id
                when (start) {
                    // Positions 1 and 2 map to ids 11 and 12, and positions 3 to 12 map to ids 1
                    // to 10. So position 5 sends astroid 3, and position 2 sends astroid 12. Any
                    // other value leaves astroid as it was.
                    1 -> {
                        astroid = 11
                    }

                    2 -> {
                        astroid = 12
                    }

                    3 -> {
                        astroid = 1
                    }

                    4 -> {
                        astroid = 2
                    }

                    5 -> {
                        astroid = 3
                    }

                    6 -> {
                        astroid = 4
                    }

                    7 -> {
                        astroid = 5
                    }

                    8 -> {
                        astroid = 6
                    }

                    9 -> {
                        astroid = 7
                    }

                    10 -> {
                        astroid = 8
                    }

                    11 -> {
                        astroid = 9
                    }

                    12 -> {
                        astroid = 10
                    }

                    else -> {}
                }

                Log.e("loadStar", "$start == ")
                // start is 1-based, so the entry is read at start - 1; position 12 reads the last
                // entry, index 11. isId is used as a drawable resource id for the sign icon.
                requireView().findViewById<ImageView>(R.id.star_sign_icon)
                    .setImageResource(it[start - 1].isId!!)

                // Name and time come from the same list entry as the icon, so the header changes
                // as soon as loadStar runs, before any response.
                requireView().findViewById<TextView>(R.id.star_sign_name).text =
                    it[start - 1].name!!
                requireView().findViewById<TextView>(R.id.star_sign_time).text =
                    it[start - 1].time!!

                // Called after astroid is set, because the request reads astroid when its
                // coroutine body runs.
                getRateList()
            }
        }
    }

    /**
     * Fetches the fortune for the current astroid and, on success, replaces astroFortuneBean and
     * redraws the first tab.
     */
    private fun getRateList() {

        // Runs on the main dispatcher so the view updates after the response happen on the UI
        // thread. Each call cancels the previous request, so an older sign's reply can't land last.
        launch1?.cancel()
        launch1 = CoroutineScope(Dispatchers.Main).launch {

            // Any failure ends the coroutine quietly: a network error, an exception from parsing,
            // or the CancellationException raised when launch1 is cancelled. astroFortuneBean
            // keeps its previous value in every one of these cases.
            try {
                // The request parameters are built as a map of the API key and the sign id.
                val method = HashMap<String, Any>()
                method["appkey"] = "YOUR_APPKEY"
                method["astroid"] = astroid

                // A new client is built for every request.
                val instance = PFRetrofitClient(4)
                val apiService = instance.getService()
                val response = apiService.getAstroFortune(method)

                // Only a reply whose msg is exactly "ok" is used. Anything else leaves the earlier
                // bean in place, so the tabs go on showing the last fortune that loaded.
                if (response.msg == "ok") {

                    // Stored before rendering because every tab method reads the field, not the
                    // local response.
                    astroFortuneBean = response

                    // Every successful load switches the view back to the first tab, whichever tab
                    // was selected before.
                    constellationRadioOne()
                }

            } catch (e: Exception) {
                // 请求失败时忽略
            }

        }
    }

    /**
     * Null until the first successful response; each of the five tab methods reads it and handles
     * the null case for its own fields.
     */
    var astroFortuneBean: AstroFortuneBean? = null

    /**
     * Renders the first tab: today's ratings, health and lucky details, with the week texts in the
     * sections below.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioOne() {

        // isSelected and isChecked are both set, so the button shows as chosen whether it is
        // reached from the listener or called directly after a load. When another tab was checked,
        // this setter fires the group listener, which runs this method once more in full; that
        // nested call finds the button already checked and goes no deeper.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        // Only the selected tab is bold. The other four are reset to normal because any of them
        // may have been the previous selection.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        // The shared indicator drawable goes under the selected tab, and the other four are
        // cleared in the same pass, so the single Drawable instance is attached to one button at a
        // time.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(
            null, null, null, drawable
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片

        // The ratings and the health bar are left untouched while no bean has loaded, so they keep
        // whatever they showed before.
        if (astroFortuneBean != null) {

            // Each rating is the numeric field converted to a float; for example, today's love
            // value 4 sets rating 4.0.
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
                astroFortuneBean?.result?.today?.summary!!.toFloat()
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
                astroFortuneBean?.result?.today?.love?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
                astroFortuneBean?.result?.today?.money?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
                astroFortuneBean?.result?.today?.career?.toFloat()!!

            // The bar gets the raw health value, unscaled; only the text label beside it is turned
            // into a percentage.
            requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
                astroFortuneBean?.result?.today?.health!! //当前进度
            // Treats health as a score out of 5. Health 3 gives 3.0 × 100 / 5, shown as "60.0%",
            // because a Double keeps its trailing .0 when printed.
            requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
                "${astroFortuneBean?.result?.today?.health?.toDouble()?.times(100)?.div(5)}%"
        }

        // 工作机遇
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            // TextUtils.isEmpty is true for both null and "", so a missing bean, a missing week or
            // an empty string all hide the section. The same rule governs the other four sections.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            // The section is shown again here because an earlier tab, or an earlier sign, may have
            // hidden it.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                "${astroFortuneBean?.result?.week?.job}"
        }

        // 爱情运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                "${astroFortuneBean?.result?.week?.love}"
        }

        // 财富运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                "${astroFortuneBean?.result?.week?.money}"
        }

        // 事业运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                "${astroFortuneBean?.result?.week?.career}"
        }

        // 健康运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                "${astroFortuneBean?.result?.week?.health}"
        }

        // These three labels are written even with no bean; a null value prints as the text "null"
        // after the label and the two tabs.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t${astroFortuneBean?.result?.today?.star}"

        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t${astroFortuneBean?.result?.today?.color}"

        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t${astroFortuneBean?.result?.today?.number}"

        // The summary text is cleared when there is no bean, so text from an earlier render does
        // not stay on screen.
        if (astroFortuneBean != null) {
            requireView().findViewById<TextView>(R.id.star_sign_content).text =
                "${astroFortuneBean?.result?.today?.presummary}"
        } else {
            requireView().findViewById<TextView>(R.id.star_sign_content).text = ""
        }
    }

    /**
     * Set once in init with bounds already applied. setCompoundDrawables in the tab methods draws
     * with those bounds, so they must not be lost if the drawable is replaced.
     */
    var drawable: Drawable? = null

    /**
     * Renders the second tab. The same steps as the first tab, but the ratings, health, lucky
     * details and summary come from tomorrow, while the sections below still read week.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioTwo() {

        // Marks this tab as chosen; setting isChecked from code leads to the same listener path as
        // a tap, as in the first tab.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        // The indicator is moved under the second tab, and the other four buttons lose theirs.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(
            null, null, null, drawable
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片

        // With a bean present, each rating, the progress bar and the percentage read the tomorrow
        // block. Health 4 gives progress 4 and the label "80.0%".
        if (astroFortuneBean != null) {

            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
                astroFortuneBean?.result?.tomorrow?.summary!!.toFloat()
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
                astroFortuneBean?.result?.tomorrow?.love?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
                astroFortuneBean?.result?.tomorrow?.money?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
                astroFortuneBean?.result?.tomorrow?.career?.toFloat()!!

            requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
                astroFortuneBean?.result?.tomorrow?.health!! //当前进度
            requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
                "${astroFortuneBean?.result?.tomorrow?.health?.toDouble()?.times(100)?.div(5)}%"
        }

        // 工作机遇
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            // The lower sections come from week, the same source as the first tab, so switching
            // between the first two tabs changes only the upper area.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                "${astroFortuneBean?.result?.week?.job}"
        }

        // 爱情运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                "${astroFortuneBean?.result?.week?.love}"
        }

        // 财富运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                "${astroFortuneBean?.result?.week?.money}"
        }

        // 事业运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                "${astroFortuneBean?.result?.week?.career}"
        }

        // 健康运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                "${astroFortuneBean?.result?.week?.health}"
        }

        // With no bean these show the label followed by "null", as in the first tab.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t${astroFortuneBean?.result?.tomorrow?.star}"

        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t${astroFortuneBean?.result?.tomorrow?.color}"

        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t${astroFortuneBean?.result?.tomorrow?.number}"

        // Cleared rather than left stale when no bean has loaded.
        if (astroFortuneBean != null) {
            requireView().findViewById<TextView>(R.id.star_sign_content).text =
                "${astroFortuneBean?.result?.tomorrow?.presummary}"
        } else {
            requireView().findViewById<TextView>(R.id.star_sign_content).text = ""
        }
    }

    /**
     * Renders the third tab: today's ratings and health with the week sections. It does not touch
     * the lucky-detail labels or the summary text, so these keep whatever the previous tab wrote.
     */
    private fun constellationRadioThree() {
        // Marks this tab as chosen, bolds it and resets the other four to normal.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        // The indicator drawable moves under the third tab, and the other buttons are cleared.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(
            null, null, null, drawable
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片

        // Ratings and health come from today here, so they match what the first tab shows.
        if (astroFortuneBean != null) {

            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
                astroFortuneBean?.result?.today?.summary!!.toFloat()
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
                astroFortuneBean?.result?.today?.love?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
                astroFortuneBean?.result?.today?.money?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
                astroFortuneBean?.result?.today?.career?.toFloat()!!

            requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
                astroFortuneBean?.result?.today?.health!! //当前进度
            requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
                "${astroFortuneBean?.result?.today?.health?.toDouble()?.times(100)?.div(5)}%"
        }

        // 工作机遇
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            // Week fields decide what this tab shows in the lower area; an empty field hides its
            // whole row.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                "${astroFortuneBean?.result?.week?.job}"
        }

        // 爱情运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                "${astroFortuneBean?.result?.week?.love}"
        }

        // 财富运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                "${astroFortuneBean?.result?.week?.money}"
        }

        // 事业运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                "${astroFortuneBean?.result?.week?.career}"
        }

        // 健康运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                "${astroFortuneBean?.result?.week?.health}"
        }
    }

    /**
     * Renders the fourth tab: today's ratings and health, with the lower sections taken from the
     * month block. Like the third tab, it leaves the lucky-detail labels and summary unchanged.
     */
    private fun constellationRadioFour() {
        // Marks this tab as chosen, bolds it and resets the other four to normal.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        // Only the fourth button keeps the indicator drawable after this call.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(
            null, null, null, drawable
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片

        // The upper area is the same today data the first and third tabs show; only the sections
        // below differ.
        if (astroFortuneBean != null) {

            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
                astroFortuneBean?.result?.today?.summary!!.toFloat()
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
                astroFortuneBean?.result?.today?.love?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
                astroFortuneBean?.result?.today?.money?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
                astroFortuneBean?.result?.today?.career?.toFloat()!!

            requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
                astroFortuneBean?.result?.today?.health!! //当前进度
            requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
                "${astroFortuneBean?.result?.today?.health?.toDouble()?.times(100)?.div(5)}%"
        }

        // 工作机遇
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.job)) {
            // Hidden when month or its job text is null or empty; a month reply with some fields
            // filled shows just those rows.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                "${astroFortuneBean?.result?.month?.job}"
        }

        // 爱情运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                "${astroFortuneBean?.result?.month?.love}"
        }

        // 财富运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                "${astroFortuneBean?.result?.month?.money}"
        }

        // 事业运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                "${astroFortuneBean?.result?.month?.career}"
        }

        // 健康运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                "${astroFortuneBean?.result?.month?.health}"
        }
    }

    /**
     * Renders the fifth tab: today's ratings and health, with the lower sections from the year
     * block. The lucky-detail labels and summary text keep their last values.
     */
    private fun constellationRadioFive() {
        // Marks this tab as chosen, bolds it and resets the other four to normal.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.BOLD)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(
            null, null, null, null
        );// 设置RadioButton的下方图片
        // The indicator drawable now sits under the fifth button only.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(
            null, null, null, drawable
        );// 设置RadioButton的下方图片

        // Skipped when no bean has loaded, leaving the bars and label as they were.
        if (astroFortuneBean != null) {

            requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
                astroFortuneBean?.result?.today?.summary!!.toFloat()
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
                astroFortuneBean?.result?.today?.love?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
                astroFortuneBean?.result?.today?.money?.toFloat()!!
            requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
                astroFortuneBean?.result?.today?.career?.toFloat()!!

            requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
                astroFortuneBean?.result?.today?.health!! //当前进度
            requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
                "${astroFortuneBean?.result?.today?.health?.toDouble()?.times(100)?.div(5)}%"
        }

        // 工作机遇
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.job)) {
            // Each of the five rows reads the year block and hides itself when its field is null
            // or empty, so a year reply with no texts leaves the lower area blank.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                "${astroFortuneBean?.result?.year?.job}"
        }

        // 爱情运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                "${astroFortuneBean?.result?.year?.love}"
        }

        // 财富运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                "${astroFortuneBean?.result?.year?.money}"
        }

        // 事业运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                "${astroFortuneBean?.result?.year?.career}"
        }

        // 健康运势
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                "${astroFortuneBean?.result?.year?.health}"
        }
    }
}
