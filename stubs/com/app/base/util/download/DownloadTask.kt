// Stand-in for com.app.base.util.download.DownloadTask (an in-house download library): one
// download, its URL, target path and progress; the obfuscated build of the same class is u7ac8u7229_2.
package com.app.base.util.download

import u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u7ac8u7229_2

class DownloadTask(val url: String, val path: String) : u7ac8u7229_2()
