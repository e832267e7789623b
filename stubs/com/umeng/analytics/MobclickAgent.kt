// Stand-in for Umeng analytics (com.umeng.analytics), a service that is not rebuilt here:
// events are written to the log and sent nowhere.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        Log.d("MobclickAgent", "event $eventId")
    }
}
