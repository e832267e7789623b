package com.yk.camera.puff.util

import android.app.Activity

/** Keeps the open activities in the order they were created. */
class ActivityUtil private constructor() {

    private val activities = mutableListOf<Activity>()

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
