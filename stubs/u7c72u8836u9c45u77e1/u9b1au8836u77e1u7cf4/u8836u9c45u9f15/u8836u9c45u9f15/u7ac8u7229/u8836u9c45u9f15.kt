// Stand-in for the obfuscated build of the download library's DownloadUtil: 貜齇蠶癵鼕蠶籲龘(url) is
// the local file path of a URL, the same as com.app.base.util.download.DownloadUtil.getFilePath.
package u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229

import com.app.base.util.download.DownloadUtil

object u8836u9c45u9f15 {
    @JvmStatic
    fun 貜齇蠶癵鼕蠶籲龘(url: String?): String = DownloadUtil.getFilePath(url)
}
