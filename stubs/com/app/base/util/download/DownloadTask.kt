// Stand-in for com.app.base.util.download.DownloadTask (an in-house download library): one
// download, its URL, target path and progress in percent.
package com.app.base.util.download

class DownloadTask(val url: String, val path: String) {
    @Volatile
    var progress = 0f
}
