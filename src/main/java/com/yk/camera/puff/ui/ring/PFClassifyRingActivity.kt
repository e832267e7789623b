package com.yk.camera.puff.ui.ring

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yk.camera.puff.R
import com.yk.camera.puff.adapter.PFColumnListAdapter
import com.yk.camera.puff.api.PFRetrofitClient
import com.yk.camera.puff.model.PFColumnListBean
import com.yk.camera.puff.ui.base.PFBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One column's rings (extras "subid", "name"), 20 a page with refresh and load more; tapping a
 * ring plays it, tapping it again pauses.
 */
class PFClassifyRingActivity : PFBaseActivity() {

    private val adapter = PFColumnListAdapter()
    private var page = 0
    private var job: Job? = null
    private var player: MediaPlayer? = MediaPlayer()
    private var playing = -1

    override fun setLayoutId(): Int = R.layout.pf_activity_classify_ring

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_classify_title).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_classify_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rcv_classify_ring)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> toggle(position) }
        findViewById<SmartRefreshLayout>(R.id.refresh_classify).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = load(0)
            override fun onLoadMore(refreshLayout: RefreshLayout) = load(page + 1)
        })
    }

    override fun initD() = load(0)

    private fun load(px: Int) {
        job = CoroutineScope(Dispatchers.Main).launch {
            val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_classify)
            try {
                val map = hashMapOf<String, Any?>("a" to "your_app_key", "id" to intent.getStringExtra("subid"), "px" to px, "ps" to 20)
                val rings = PFRetrofitClient(5).service.getColumnList(map).data ?: emptyList()
                page = px
                refresh.setEnableLoadMore(rings.size >= 20)
                if (px == 0) adapter.setList(rings) else adapter.addData(rings)
            } catch (e: Exception) {
            }
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    private fun toggle(position: Int) {
        val ring = adapter.getItem(position)
        if (playing == position && player!!.isPlaying) {
            player!!.pause()
            ring.playing = false
        } else {
            adapter.data.forEach { it.playing = false }
            ring.playing = true
            player!!.reset()
            player!!.setDataSource(ring.audiourl)
            player!!.setOnPreparedListener { it.start() }
            player!!.setOnCompletionListener { ring.playing = false; adapter.notifyDataSetChanged() }
            player!!.prepareAsync()
            playing = position
        }
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        if (player!!.isPlaying) player!!.pause()
        adapter.data.forEach { it.playing = false }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        job?.cancel()
        player?.release()
        player = null
        super.onDestroy()
    }
}
