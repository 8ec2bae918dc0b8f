/*
 * Activities register themselves here and unregister on their own. addActivity does not check for
 * duplicates, so an Activity added twice stays listed until it is removed twice.
 */
package com.melnorel.khcloudcomputer.utils

import android.app.Activity
import com.norveto.basic.util.ActivityCacheUtils

/**
 * Open screens that are closed together when the session ends (sign-out, code -2). Every BaseActivity is
 * also kept in ActivityCacheUtils, so those are closed with them.
 */
object ActivityCollectorUtil {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @JvmStatic
    fun finishAllActivity() {
        for (activity in activities) {
            // Activities already finishing are skipped. The list is then cleared, so later
            // removeActivity calls simply find nothing.
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
        ActivityCacheUtils.removeAll()
    }
}
