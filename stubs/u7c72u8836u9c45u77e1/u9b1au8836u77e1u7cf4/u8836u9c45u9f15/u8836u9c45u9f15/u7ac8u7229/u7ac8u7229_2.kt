// Stand-in for the obfuscated build of the download library's task (com.app.base.util.download
// .DownloadTask extends it): 竈爩() is the progress in percent.
package u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229

open class u7ac8u7229_2 {
    @Volatile
    var progress = 0f

    fun 竈爩(): Float = progress
}
