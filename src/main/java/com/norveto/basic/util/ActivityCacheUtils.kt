/*
 * Holds a lazily created stack of weak references to activities so callers can finish all of them
 * or all but the bottom one; finishing leaves the entries in the stack.
 */
package com.norveto.basic.util

import android.app.Activity

import java.lang.ref.WeakReference
import java.util.Stack

object ActivityCacheUtils {

    private var activitys: Stack<WeakReference<Activity>>? = null

    fun pushTask(task: WeakReference<Activity>) {
        if (activitys == null) activitys = Stack<WeakReference<Activity>>()
        activitys?.push(task)
    }

    fun removeTask(task: WeakReference<Activity>) {
        // Matches by reference identity, so pass the WeakReference that was pushed.
        activitys?.remove(task) ?: return
    }

    fun removeTask(taskIndex: Int) {
        // Only indices 1 to lastIndex are removed; others, including 0, are ignored.
        if (taskIndex > 0 && taskIndex <= (activitys?.lastIndex ?: 0))
            activitys?.removeAt(taskIndex) ?: return
    }

    fun removeToTop() {
        if (activitys==null){
            return
        }
        val size = activitys!!.size
        if (size >= 1) {
            // Finish everything above the bottom-most activity
            for (i in size - 1 downTo 1) {
                val activiti = activitys!![i].get()
                // Skips collected or already finishing activities.
                if (activiti != null && !activiti.isFinishing) {
                    activiti.finish()
                }
            }
        }
    }

    fun removeAll() {
        activitys?.forEach {
            val activity = it.get()
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
    }
}
