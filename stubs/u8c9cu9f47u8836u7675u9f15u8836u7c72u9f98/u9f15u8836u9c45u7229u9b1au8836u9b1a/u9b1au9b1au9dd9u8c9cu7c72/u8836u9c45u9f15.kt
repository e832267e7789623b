// Stand-in for androidx ContextCompat (obfuscated) as PFCameraNewActivity calls it: 蠶鱅鼕 is
// checkSelfPermission, 龘鱅籲糴貜鱅 getMainExecutor; both hand on to androidx.core's ContextCompat.
package u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9f15u8836u9c45u7229u9b1au8836u9b1a.u9b1au9b1au9dd9u8c9cu7c72

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

object u8836u9c45u9f15 {
    @JvmStatic
    fun 蠶鱅鼕(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun 龘鱅籲糴貜鱅(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
