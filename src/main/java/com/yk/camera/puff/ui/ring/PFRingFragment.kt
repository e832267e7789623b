/*
 * Shows ring tones from a remote service in two modes: a category strip over a paged, playable
 * track list, and a search mode with history, tappable suggested words and its own paged results.
 * initFData calls toGetData, which checks the network and starts getData and getRmssList. getData
 * then starts getDataList for the first category. Each fetch runs in its own Main-dispatcher
 * coroutine and fills a list field that the row-click handlers and onCompletion later index into.
 * Both lists share one MediaPlayer, and type records which list started it. Setting a ring goes
 * checkAndRequestPermission, downloadVideo, toRing, toRequestRing (with onActivityResult after the
 * settings screen), then toSetRing and the success dialog.
 */
package com.yk.camera.puff.ui.ring

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.base.util.download.DownloadListener
import com.app.base.util.download.DownloadTask
import com.app.base.util.download.DownloadUtil
import com.app.base.util.ext.debounceClicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFColumnListAdapter
import com.yk.camera.puff.adapter.PFColumnSubAdapter
import com.yk.camera.puff.adapter.PFSearchAdapter
import com.yk.camera.puff.adapter.PFSearchHistoryAdapter
import com.yk.camera.puff.api.PFRetrofitClient
import com.yk.camera.puff.dialogutils.PFPermissionWarningDialog
import com.yk.camera.puff.dialogutils.PFSetTingShowDialog
import com.yk.camera.puff.model.PFColumnListBean
import com.yk.camera.puff.model.PFColumnSutBean
import com.yk.camera.puff.ui.base.PFBaseFragment
import com.yk.camera.puff.util.LogUtils
import com.yk.camera.puff.util.MmkvUtil
import com.yk.camera.puff.util.ObjectUtils
import com.yk.camera.puff.util.RxUtils
import com.yk.camera.puff.util.SearchHiUtils
import com.yk.camera.puff.util.StatusBarUtil
import com.yk.camera.puff.util.isInternetAvailable

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeoutException

import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements MediaPlayer.OnCompletionListener so play can register the fragment itself as the
 * end-of-track callback on the shared player.
 */
class PFRingFragment : PFBaseFragment(), MediaPlayer.OnCompletionListener {

    /**
     * Records which kind of load ran last, so the retry button knows what to repeat: "ring"
     * reloads category data, and "search", "flow", "history" or "editText" rerun the current
     * search.
     */
    var status = "ring"

    /**
     * Created in initFView, and released and set to null in onDestroyView; isPlaying treats null
     * as not playing.
     */
    var mMideaPlayer: MediaPlayer? = null

    /**
     * Which list started the current track: 0 for the category list, 1 for the search list.
     * onCompletion uses it to choose the list whose row flag it clears.
     */
    private var type = 0

    /**
     * True from prepareAsync until mPreparedListener runs. pause returns early in that window,
     * because MediaPlayer cannot be paused before it is prepared.
     */
    private var isPreparing = false

    /**
     * Index of the selected category tab. It starts at 0 to match the default selection in
     * getData, so tapping the first tab before any other does nothing.
     */
    private var mSubPosition = 0

    /**
     * Index of the last tapped row in the category list, or -1 before any tap. The click handler
     * compares it with the tapped position to decide between pausing and playing.
     */
    private var mPosition = -1

    /**
     * Same as mPosition, but for the search result list.
     */
    private var mSearchPosition = -1

    //子分类id
    private var subId: String? = null

    //最新分类id
    private var subNewId: String? = null

    //热门分类id
    private var subHotId: String? = null

    //闹铃榜分类id
    private var subCoolId: String? = null

    /**
     * Page index for the category list, sent as "px". Page 0 replaces the rows and ends a
     * pull-to-refresh; a higher page appends rows and ends a load-more.
     */
    private var from = 0

    /**
     * Trimmed query sent as "w" by getSearchList. The TextWatcher sets it to "" once the box
     * empties.
     */
    var searchContent: String? = null

    /**
     * Page index for search results, handled the same way as from but on refreshLayout2.
     */
    private var searchFrom = 0

    /**
     * Search result rows in server order. Page 0 replaces the list and later pages are appended;
     * row clicks and onCompletion index into it with mSearchPosition.
     */
    private var searchListPF: MutableList<PFColumnListBean.Data> = ArrayList<PFColumnListBean.Data>()

    /**
     * Category list rows in display order, with each page reversed on arrival. It is replaced on
     * page 0 and grows on later pages.
     */
    var PFColumnList: MutableList<PFColumnListBean.Data> = ArrayList<PFColumnListBean.Data>()

    /**
     * Handle of the coroutine started by the latest getData call. launch2, launch3 and launch4
     * hold those of getDataList, getSearchList and getRmssList, and each is overwritten on every
     * call.
     */
    private var launch1: Job? = null

    private var launch2: Job? = null

    /**
     * Categories from getData, minus any entry named "轮播图". Tab clicks index into it by adapter
     * position.
     */
    private var cloumnSub: List<PFColumnSutBean.Data.Col>? = null

    private var columnMPSubAdapter: PFColumnSubAdapter? = null

    private var columnMPListAdapter: PFColumnListAdapter? = null

    private var searchMPAdapter: PFSearchAdapter? = null

    /**
     * Fed lists that are reversed before display, so the last inserted entry shows first.
     */
    var searchMPHistoryAdapter: PFSearchHistoryAdapter? = null

    var searchHiUtils: SearchHiUtils? = null

    private var launch3: Job? = null

    private var launch4: Job? = null

    //设置铃声
    private val REQUEST_CODE_GENERAL_SET_RING = 105

    /**
     * The track to download and set as the ring. downloadVideo, toSetRing and toSetSuccessDialog
     * read its audiourl, title and singer, so it must be set before checkAndRequestPermission
     * runs.
     */
    var mAudioBeanPF: PFColumnListBean.Data? = null

    override fun setLayoutResId(): Int {
        return R.layout.pf_fragment_ring
    }

    /**
     * First load. toGetData is called with its default flag, so no toast appears if the network is
     * down.
     */
    override fun initFData() {
        toGetData()
    }

    /**
     * Creates the player, gives each of the three RecyclerViews a layout manager and adapter, and
     * wires every button, refresh layout, history action and search-box listener. The fetch
     * methods later fill these adapters.
     */
    override fun initFView() {
        // A new player for every created view, because onDestroyView releases the previous one.
        mMideaPlayer = MediaPlayer()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        columnMPSubAdapter = PFColumnSubAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).adapter = columnMPSubAdapter

        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        columnMPListAdapter = PFColumnListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).adapter = columnMPListAdapter

        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        searchMPAdapter = PFSearchAdapter()
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).adapter = searchMPAdapter

        // Opens PFClassifyRingActivity with a category id that getData saved, plus a title. If
        // getData never found that id, the "subid" extra is null.
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_new_ring), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var intent =
                    Intent(requireContext(), PFClassifyRingActivity::class.java)
                intent.putExtra("subid", subNewId)
                intent.putExtra("name", "每日铃声")
                startActivity(intent)
            }
        })
        // Same as the tv_new_ring handler, but with subHotId and its own title.
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_hot_ring), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var intent =
                    Intent(requireContext(), PFClassifyRingActivity::class.java)
                intent.putExtra("subid", subHotId)
                intent.putExtra("name", "铃声榜")
                startActivity(intent)
            }
        })
        // Same as the tv_new_ring handler, but with subCoolId and its own title.
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_cool_ring), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var intent =
                    Intent(requireContext(), PFClassifyRingActivity::class.java)
                intent.putExtra("subid", subCoolId)
                intent.putExtra("name", "闹铃榜")
                startActivity(intent)
            }
        })

        //重试
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_try_again), object : RxUtils.OnEvent {
            // Repeats the load that status names. The true flag makes the reload toast when the
            // network is still down.
            override fun onEventClick() {
                when (status) {
                    "ring" -> {
                        toGetData(true)
                    }

                    "search", "flow", "history", "editText" -> {
                        toRefreshSearchData(true)
                    }

                    else -> {}
                }
            }
        })
        //下拉刷新
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            // Pull-down on the category list resets from to 0 and stops playback. An empty subId
            // means getData has not loaded the categories yet, so the whole first load reruns;
            // otherwise only the current category's first page is fetched again.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新数据
                from = 0
                status = "ring"
                if (isPlaying()) pause()
                if (ObjectUtils.isEmpty(subId)) {
                    toGetData()
                } else {
                    toRefreshGetData()
                }
            }

            // from is increased before the fetch, so with from at 1 the request asks for px 2.
            // Without a subId, the categories are loaded again instead.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多数据
                from += 1
                status = "ring"
                if (ObjectUtils.isEmpty(subId)) {
                    toGetData()
                } else {
                    toRefreshGetData()
                }
            }
        })
        //刷新
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            // Restarts the current query at page 0 and stops playback first.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新数据
                searchFrom = 0
                status = "search"
                if (isPlaying()) pause()
                toRefreshSearchData()
            }

            // Asks for the next page of the current query, without stopping playback.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多数据
                searchFrom += 1
                status = "search"
                toRefreshSearchData()
            }
        })

        //搜索
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.rr_ring), object : RxUtils.OnEvent {
            // Enters search mode by hiding the category panel yc1 and showing yc2 and the history
            // panel yc3. Results stay hidden until a query runs.
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "ss")
                requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.VISIBLE
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            }
        })
        //取消
        RxUtils.doubleClick(requireView().findViewById<View>(R.id.tv_cancel), object : RxUtils.OnEvent {
            // Resetting status to "ring" makes the retry button reload categories from now on.
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "qx")
                status = "ring"
                toCancelSearch()
            }
        })

        // Pads both top bars for the status bar.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<View>(R.id.rl_ring))
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<View>(R.id.rl_ring_t))

        //历史纪录--------------------------------------
        searchHiUtils = SearchHiUtils()
        searchMPHistoryAdapter = PFSearchHistoryAdapter()
        // Deleting one history entry reloads the list. When nothing is left, ll_no_search_history
        // is hidden and the adapter keeps its old rows.
        searchMPHistoryAdapter?.setDeleteListener(object : PFSearchHistoryAdapter.Linstener {
            override fun onClick(name: String) {
                LogUtils.e("delete name $name")
                val historyList = searchHiUtils!!.deleteHistoryList(name)
                if (historyList.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                    searchMPHistoryAdapter?.setNewInstance(historyList)
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                }
            }
        })

        // Any exception during history setup is swallowed, and the history panel then stays
        // without data.
        try {
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            val historyList = searchHiUtils!!.getHistoryList()
            if (historyList.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = searchMPHistoryAdapter
            // Reversed for display. The item click reverses a fresh copy the same way, so a
            // position maps to the same entry, e.g. with [a,b,c] stored, position 0 shows c and
            // searches c.
            Collections.reverse(historyList)
            searchMPHistoryAdapter?.setNewInstance(historyList)
            searchMPHistoryAdapter?.setOnItemClickListener { adapter, view, position ->
                val list = searchHiUtils!!.getHistoryList()
                Collections.reverse(list)
                ssls(list[position].toString())
            }
        } catch (e: Exception) {
        }

        //清空历史纪录
        requireView().findViewById<LinearLayout>(R.id.ll_ring_qkls)
            .debounceClicks {
                // After clearing, the reloaded list decides whether ll_no_search_history stays
                // visible.
                searchHiUtils!!.clearHistory()
                val historyList = searchHiUtils!!.getHistoryList()
                if (historyList.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                    searchMPHistoryAdapter?.setNewInstance(historyList)
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                }
            }

        //输入框内容改变的监听
        requireView().findViewById<EditText>(R.id.ring_r).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Only reacts when the box becomes empty: it resets the search paging and query but
            // does not start a search. toCancelSearch's setText("") reaches this path as well.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val text = requireView().findViewById<EditText>(R.id.ring_r).text
                if (text.isEmpty()) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        //软键盘搜索监听
        requireView().findViewById<EditText>(R.id.ring_r).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Compares the untrimmed text, so "  " passes this check, trims to "", and then
                // searches nothing while the action still counts as handled.
                if (requireView().findViewById<EditText>(R.id.ring_r).text.isNotEmpty()) {
                    toHideSoft()
                    searchContent = requireView().findViewById<EditText>(R.id.ring_r).text.toString().trim()
                    requireView().findViewById<EditText>(R.id.ring_r)
                        .setSelection(requireView().findViewById<EditText>(R.id.ring_r).text.length)
                    if (!TextUtils.isEmpty(searchContent)) {
                        // The new query goes into history, and the refreshed list is reversed so
                        // it appears first.
                        searchHiUtils!!.insertHistory(searchContent!!)
                        val historyList = searchHiUtils!!.getHistoryList()
                        if (historyList.size <= 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                            historyList.reverse()
                            searchMPHistoryAdapter?.setNewInstance(historyList)
                            searchMPHistoryAdapter?.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter =
                                searchMPHistoryAdapter
                        }
                        // Lets the retry button repeat this search.
                        status = "editText"
                        if (isPlaying()) pause()
                        toRefreshSearchData()
                    }
                    // true marks the IME action as handled. An empty box shows a toast and falls
                    // through to false.
                    return@setOnEditorActionListener true
                } else {
                    Toast.makeText(activity!!, "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                }
            }
            return@setOnEditorActionListener false
        }
    }

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission() {
        RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
            .subscribe {
                if (it.granted) {
                    downloadVideo()
                } else {
                    PFPermissionWarningDialog(activity!!).show()
                }
            }
    }

    private fun downloadVideo() {
        // Downloads the audiourl of mAudioBeanPF. Only the downloading callback shows the ll_speed
        // progress row, and every other callback hides it. Both a finished download and an already
        // present file continue to toRing, which sets the ring.
        DownloadUtil.download(mAudioBeanPF?.audiourl, object : DownloadListener {

            // Unlike the other callbacks, this one calls toRing without switching to the UI
            // thread.
            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
                toRing()
            }

            override fun onCancel(task: DownloadTask?) {
                //取消下载
                LogUtils.d("download onCancel")
                // Wraps its view change in runOnUiThread, as every other view-touching callback
                // does.
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.GONE
                }
            }

            override fun onCompleted(task: DownloadTask?) {
                //下载完成
                LogUtils.d("download onCompleted")
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.GONE
                    toRing()
                    LogUtils.d("video download Completed")
                }
            }

            override fun onDownloading(task: DownloadTask?) {
                //下载中
                LogUtils.d("download onDownloading")
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.VISIBLE
                }
            }

            override fun onError(task: DownloadTask?, i: Int) {
                //下载失败
                LogUtils.d("download onError")
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.GONE
                }
            }

            override fun onPause(task: DownloadTask?) {
                //暂停下载
                LogUtils.d("download onPause")
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.GONE
                }
            }

            override fun onPrepare(task: DownloadTask?) {
                LogUtils.d("download onPrepare")
            }

            // Hides the progress row at start; it appears only once onDownloading arrives.
            override fun onStart(task: DownloadTask?) {
                //开始下载
                LogUtils.d("download onStart")
                requireActivity().runOnUiThread {
                    view?.findViewById<LinearLayout>(R.id.ll_speed)?.visibility = View.GONE
                }
            }
        })
    }

    private fun getData() {
        // Loads the categories, selects the first, records the three fixed-section ids, fills the
        // tab strip and then loads that category's first page.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {

                // Request parameters: app key "a", parent "id", page "px" 0, size "ps" 20 and
                // "tc". tc is a random UUID with its four dashes removed, which leaves 32 hex
                // characters.
                val map = HashMap<String, Any?>()
                map.put("a", "your_app_key")
                map.put("id", "324821")
                map["px"] = 0
                map["ps"] = 20
                map.put("tc", UUID.randomUUID().toString().replace("-", ""))

                val data = PFRetrofitClient(5).service.getColumnSub(map)
                // With a null cols list nothing changes, and no category page is requested.
                if (data.data?.cols != null) {
                    cloumnSub = data.data?.cols?.filter {
                        it.name != "轮播图"
                    }

                    //默认选中第一个
                    cloumnSub?.get(0)!!.selected = true
                    // getDataList reads subId, so it is set before that call.
                    subId = cloumnSub?.get(0)!!.id
                    LogUtils.d("subid ${cloumnSub?.get(0)!!.id}")
                    //记录固定分类的id
                    for (item in cloumnSub!!) {
                        // Saves the id of each known fixed category for the header buttons. A
                        // category missing from the response leaves its field null.
                        when (item.id) {
                            "310301" -> {
                                subNewId = item.id
                            }

                            "317137" -> {
                                subCoolId = item.id
                            }

                            "315497" -> {
                                subHotId = item.id
                            }

                            else -> {}
                        }
                    }
                    //设置数据
                    columnMPSubAdapter?.setNewInstance(cloumnSub as MutableList<PFColumnSutBean.Data.Col>?)
                    //获取列表数据
                    getDataList()

                    // Registered only after a successful category load. Tapping the selected tab
                    // again is ignored.
                    columnMPSubAdapter?.setOnItemClickListener { adapter, view, position ->

                        if (mSubPosition != position) {
                            //播放暂停处理
                            if (isPlaying()) pause()

                            mSubPosition = position
                            //当前分类下的列表
                            subId = cloumnSub?.get(position)!!.id
                            // Flags every tab whose id equals the new subId and unflags the rest,
                            // so the adapter marks only the tapped category.
                            cloumnSub!!.forEach {
                                it.selected = it.id == subId
                            }
                            // Page 0 makes toRefreshGetData replace the rows instead of appending.
                            from = 0
                            //刷新数据
                            LogUtils.d("subid click $subId")
                            toRefreshGetData()
                            columnMPSubAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                //超时统一处理
                toException(e)
            }
        }
    }

    private fun getDataList() {
        // Fetches one page of subId's tracks at page from, with 20 per page. It then updates the
        // rows and load-more state and registers the row handlers again.
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {

                val map = HashMap<String, Any?>()
                map.put("a", "your_app_key")
                // subId must already be set, which getData does before calling this.
                map.put("id", subId!!)
                map["px"] = from
                map["ps"] = 20
                map.put("tc", UUID.randomUUID().toString().replace("-", ""))

                val data = PFRetrofitClient(5).service.getColumnList(map)
                // Stops whichever indicator started this fetch: the refresh for page 0, otherwise
                // the load-more.
                if (from == 0) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                // A null body leaves the rows as they are, after the indicator has stopped.
                if (data.data == null) {
                    return@launch
                }
                // A page with fewer than 20 rows is taken as the last one, e.g. 13 rows turn
                // load-more off. A full page of 20 keeps it on.
                if (data.data!!.size < 20) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                }

                if (from == 0) {
                    // The response list itself is reversed in place, e.g. [a,b,c] shows as
                    // [c,b,a].
                    PFColumnList = data.data as MutableList<PFColumnListBean.Data>
                    PFColumnList.reverse()
                    columnMPListAdapter?.setNewInstance(PFColumnList)
                } else {
                    // A later page is reversed alone, as page 0 is, and goes below the rows shown.
                    PFColumnList.addAll((data.data as MutableList<PFColumnListBean.Data>).reversed())
                    // Hands the adapter the grown list, so it shows all pages loaded so far.
                    columnMPListAdapter?.setList(PFColumnList)
                }

                //播放
                columnMPListAdapter!!.setOnItemClickListener { adapter, view, position ->
                    if (isPlaying() && mPosition == position) {
                        //暂停
                        pause()
                        // Pausing clears every playing flag, so no row still shows as playing.
                        PFColumnList.forEach {
                            it.playing = false
                        }
                        columnMPListAdapter?.notifyDataSetChanged()
                    } else {
                        //其他播放
                        type = 0
                        // type 0 routes the end-of-track callback to this list.
                        play(PFColumnList[position].audiourl)
                        // Marks every row whose id matches the tapped one, so the flag follows the
                        // track id rather than the position.
                        PFColumnList.forEach {
                            it.playing = false
                            if (it.id == PFColumnList[position].id) {
                                it.playing = true
                            }
                        }
                        columnMPListAdapter?.notifyDataSetChanged()
                    }
                    // Stored in both branches, so tapping the same playing row again pauses it.
                    mPosition = position
                }

                //设置弹窗
                columnMPListAdapter!!.setSetListener(PFRingDataListClickListener(this@PFRingFragment))
            } catch (e: Exception) {
                //超时统一处理
                if (from == 0) {
                    // A failed fetch still stops the refresh or load-more indicator before the
                    // error is handled.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                toException(e)
            }
        }
    }

    private fun getSearchList() {
        // Fetches one page of results for searchContent at page searchFrom, 20 per page. It fills
        // searchListPF and registers the row handlers, which share the player with the category
        // list.
        launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                // The layout manager is replaced for a first page only, so loading more keeps
                // the scroll position.
                if (searchFrom == 0) requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

                val map = HashMap<String, Any?>()
                map.put("a", "your_app_key")
                // searchContent must be non-null here. Every path into toRefreshSearchData sets it
                // first.
                map.put("w", searchContent!!)
                map["px"] = searchFrom
                map["ps"] = 20
                map.put("tc", UUID.randomUUID().toString().replace("-", ""))

                val data = PFRetrofitClient(5).service.getSearchLbList(map)
                // Stops the indicator that matches the page being loaded.
                if (searchFrom == 0) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
                }

                // A first page with a null body replaces the list with the wss message built
                // around the query, e.g. query X gives 未搜索到X铃声.
                if (searchFrom == 0) {
                    if (data.data == null) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.wss).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.wss).setText("未搜索到" + searchContent + "铃声")
                        return@launch
                    }
                }

                LogUtils.e("get search list ${data.data?.size}")
                // Same last-page rule as the category list: fewer than 20 rows turn load-more off.
                if (data.data!!.size < 20) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setEnableLoadMore(false)
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setEnableLoadMore(true)
                }

                // Search pages keep server order; only category pages are reversed.
                if (searchFrom == 0) {
                    searchListPF = data.data as MutableList<PFColumnListBean.Data>
                    searchMPAdapter?.setNewInstance(searchListPF)
                } else {
                    searchListPF.addAll(data.data as MutableList<PFColumnListBean.Data>)
                    searchMPAdapter?.setList(searchListPF)
                }

                //播放
                searchMPAdapter!!.setOnItemClickListener { adapter, view, position ->
                    if (isPlaying() && mSearchPosition == position) {
                        //暂停
                        pause()
                        // Pausing clears every playing flag in the search list.
                        searchListPF.forEach {
                            it.playing = false
                        }
                        searchMPAdapter?.notifyDataSetChanged()
                    } else {
                        //其他播放
                        type = 1
                        // type 1 routes the end-of-track callback to the search list.
                        play(searchListPF[position].audiourl)
                        searchListPF.forEach {
                            it.playing = false
                            if (it.id == searchListPF[position].id) {
                                it.playing = true
                            }
                        }
                        searchMPAdapter?.notifyDataSetChanged()

                        //列表还原
                        PFColumnList.forEach {
                            // The shared player has moved to a search track, so any category row
                            // still marked as playing is cleared.
                            it.playing = false
                        }
                        columnMPListAdapter?.notifyDataSetChanged()
                    }
                    // A second tap on the same playing row pauses it.
                    mSearchPosition = position
                }

                //设置弹窗
                searchMPAdapter!!.setSetListener(PFRingSearchListClickListener(this@PFRingFragment))
            } catch (e: Exception) {
                // Stops the matching indicator before handling the error.
                if (searchFrom == 0) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
                }
                //超时统一处理
                toException(e)
            }
        }
    }

    private fun getRmssList() {
        // Rebuilds the fl_jishenyiqu flow layout from the suggested-word list, one mp_flow_txt
        // view per word. Tapping a word runs ssls with it.
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {

                val map = HashMap<String, Any?>()
                map.put("a", "your_app_key")
                map.put("tc", UUID.randomUUID().toString().replace("-", ""))

                val data = PFRetrofitClient(5).service.getRmSearchList(map)

                // Old words are removed first, so a repeated load does not add them twice.
                requireView().findViewById<PFFlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
                // A null list throws here, and the catch passes that exception to toException.
                for (i in 0 until data.data!!.size) {
                    val inflate = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.mp_flow_txt, null, false)
                    val textView: TextView = inflate.findViewById(R.id.pf_item_adpater_ring)
                    textView.text = data.data!![i]
                    requireView().findViewById<PFFlowLayout>(R.id.fl_jishenyiqu).addView(inflate)

                    // Each word view gets its own debounced click that searches that exact word.
                    textView.debounceClicks {
                        ssls(data.data!![i])
                    }
                }
            } catch (e: Exception) {
                //超时统一处理
                toException(e)
            }
        }
    }

    /**
     * Leaves search mode and shows the category panel, or the no-network panel when offline. It
     * then clears the box, which makes the TextWatcher reset searchFrom and searchContent.
     */
    private fun toCancelSearch() {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
        //清除输入框内容
        requireView().findViewById<EditText>(R.id.ring_r).setText("")
        toHideSoft()

        //搜索列表播放中则暂停并还原播放状态
        if (type == 1) {
            // Playback is paused only when it came from the search list (type 1); a category track
            // keeps playing.
            if (isPlaying()) {
                pause()
                searchListPF.forEach {
                    it.playing = false
                }
                searchMPAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only I/O failures (SSL handshake, socket timeout, failed connection or host lookup) and
     * timeouts switch to the no-network panel. Any other exception leaves the screen unchanged.
     */
    private fun toException(e: Exception) {
        if (e is IOException || e is TimeoutException) {
            // status keeps its value, so the retry button later repeats the load that failed.
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
    }

    /**
     * Runs a search for a given word from history or the suggested words: fills the box, records
     * the word in history (shown newest first) and fetches results with status "history".
     */
    private fun ssls(contx: String) {
        requireView().findViewById<EditText>(R.id.ring_r).text = Editable.Factory.getInstance().newEditable(contx)
        searchContent = contx
        searchHiUtils!!.insertHistory(contx)
        val historyList = searchHiUtils!!.getHistoryList()
        Collections.reverse(historyList)
        searchMPHistoryAdapter?.setNewInstance(historyList)
        searchMPHistoryAdapter?.notifyDataSetChanged()
        status = "history"
        if (isPlaying()) pause()
        toRefreshSearchData()
    }

    /**
     * Shows the category panel and starts the category and suggested-word fetches, or shows the
     * no-network panel when offline. b is true only from the retry button, so the offline toast
     * appears only on a retry.
     */
    private fun toGetData(b: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE

            // These two fetches run as separate coroutines and can finish in either order.
            getData()
            getRmssList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            if (b!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same network check and panel switch as toGetData, but it fetches only the current category's
     * page, not the categories or the suggested words.
     */
    private fun toRefreshGetData(b: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE

            getDataList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            if (b!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the result area and hides history (yc3). It also resets the list and hides the wss
     * message, which an earlier empty search may have left showing.
     */
    fun toRefreshSearchData(b: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wss).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE

            getSearchList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            if (b!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the keyboard using the window token of the activity's decor view.
     */
    fun toHideSoft() {
        val view: View = activity!!.window.peekDecorView()
        val inputmanger =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A null player counts as not playing.
     */
    fun isPlaying(): Boolean {
        return if (mMideaPlayer != null) {
            mMideaPlayer!!.isPlaying()
        } else {
            false
        }
    }

    /**
     * Does nothing while a source is still preparing or when nothing is playing.
     */
    fun pause() {
        if (isPreparing()) {
            return
        }

        if (!isPlaying()) {
            return
        }

        mMideaPlayer?.pause()

    }

    /**
     * reset returns the player to idle, so a new source can replace a playing one. Playback starts
     * only when mPreparedListener runs after the asynchronous prepare. A source that fails with
     * IOException is logged, and isPreparing stays unchanged.
     */
    private fun play(tag: String?) {
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(tag)
            mMideaPlayer?.prepareAsync()
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * True only while a player exists and a prepareAsync is still pending.
     */
    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    /**
     * Clears the preparing flag before starting, so later pause calls take effect.
     */
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing = false
        mMideaPlayer?.start()
    }

    /**
     * Clears the playing flag of the last tapped row in the list chosen by type. onPause and
     * onHiddenChanged also call it directly after pausing, so the row stops showing as playing.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        LogUtils.e("MediaPlayer onCompletion")
        when (type) {
            0 -> {
                PFColumnList[mPosition].playing = false
                columnMPListAdapter?.notifyDataSetChanged()
            }

            1 -> {
                searchListPF[mSearchPosition].playing = false
                searchMPAdapter?.notifyDataSetChanged()
            }

            else -> {}
        }

    }

    /**
     * When hidden, a playing track is paused and its row flag cleared, and search mode is left
     * even if nothing was playing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("ringFragment onHiddenChanged $hidden")
        if (hidden) {
            if (isPlaying()) {
                //暂停
                pause()
                onCompletion(mMideaPlayer)
            }
            toCancelSearch()
        }
    }

    /**
     * Pauses playback and clears its row flag when the fragment pauses. Search mode stays open.
     */
    override fun onPause() {
        super.onPause()
        LogUtils.e("ringFragment onPause")
        if (isPlaying()) {
            //暂停
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    override fun onDestroyView() {
        // Pauses before release; pause is skipped while a source is still preparing.
        if (isPlaying()) {
            pause()
        }
        // initFView makes a new player for the next view.
        mMideaPlayer?.release()
        mMideaPlayer = null
        super.onDestroyView()
    }

    //铃声设置相关--------------------------------------------------------------
    private fun toRequestRing() {
        // Changing the default ring needs the WRITE_SETTINGS grant from API 23. Without it, the
        // user is sent to the system screen for this package. Below 23 the manifest's permission
        // is enough.
        if (Build.VERSION.SDK_INT >= 23) {
            // With the grant, the ring is set at once. Otherwise the system write-settings screen
            // for this package opens, and the result returns to onActivityResult under
            // REQUEST_CODE_GENERAL_SET_RING.
            if (Settings.System.canWrite(activity!!)) {
                toSetRing()
            } else {
                val intent1 = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent1.data = Uri.parse("package:${activity!!.packageName}")
                startActivityForResult(intent1, REQUEST_CODE_GENERAL_SET_RING)
            }
        } else {
            toSetRing()
        }
    }

    private fun toSetRing() {
        // Sets the downloaded track as the default ring through PFRingSetUtil. Only its success
        // callback is handled, and it opens the confirmation dialog.
        PFRingSetUtil.setDefaultRing(
            activity,
            mAudioBeanPF?.audiourl,
            mAudioBeanPF?.title,
            mAudioBeanPF?.singer,
            object : PFRingSetUtil.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The grant is checked again with canWrite, and resultCode is not read. The ring is set
        // when the grant exists; otherwise the failure dialog opens.
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(activity!!)) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        }
    }

    private fun toShowPermissionFail() {
        // Its confirm listener does nothing, so the dialog only informs the user.
        val dialog = PFSetTingShowDialog(activity!!, 1)
        dialog.setSureListener(object : PFSetTingShowDialog.Linstener {
            override fun onClick() {
            }
        })
        dialog.show()
    }

    private fun toSetSuccessDialog() {
        val dialog = PFSetTingShowDialog(activity!!)
        dialog.setSureListener(object : PFSetTingShowDialog.Linstener {
            override fun onClick() {
                // Confirming stores, under "CallShowRing", the local file path that DownloadUtil
                // gives for the track's URL.
                MmkvUtil.set("CallShowRing", DownloadUtil.getFilePath(mAudioBeanPF?.audiourl))
            }
        })
        dialog.show()
    }

    /**
     * Entry point once the file is on the device; the download callbacks call it.
     */
    fun toRing() {
        toRequestRing()
    }
}
