// Stand-in for an obfuscated runtime-permission helper library that can't be had: 貜鬚鷙 reports
// the permissions as the platform's permission check answers, in one answer for them all. Names
// are kept as the callers write them.
package u7c72u8836u9c45u77e1.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class u9b1au9b1au9dd9u8c9cu7c72 private constructor(private val activity: () -> Activity) {

    constructor(activity: Activity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    fun 貜鬚鷙(vararg permissions: String) = Request(activity(), permissions)

    class Request(private val activity: Activity, private val permissions: Array<out String>) {
        /** Hands the block one answer for all the permissions: granted when each one is. */
        fun 貜矡颱(block: (Permission) -> Unit) {
            block(
                Permission(
                    permissions.joinToString(),
                    permissions.all {
                        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                    },
                    permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                )
            )
        }
    }

    /** 鬚鬚鷙貜籲: granted; 糴蠶竈颱癵籲鼕癵簾: the platform would show a rationale. */
    class Permission(val name: String, val 鬚鬚鷙貜籲: Boolean, val 糴蠶竈颱癵籲鼕癵簾: Boolean)
}
