// Stand-in for com.app.base.util.download.DownloadListener (an in-house download library):
// the callbacks DownloadUtil.download reports; all but onAlreadyDownload come from the download thread.
package com.app.base.util.download

interface DownloadListener {
    fun onAlreadyDownload()
    fun onPrepare(task: DownloadTask?)
    fun onStart(task: DownloadTask?)
    fun onDownloading(task: DownloadTask?)
    fun onPause(task: DownloadTask?)
    fun onCancel(task: DownloadTask?)
    fun onCompleted(task: DownloadTask?)
    fun onError(task: DownloadTask?, i: Int)
}
