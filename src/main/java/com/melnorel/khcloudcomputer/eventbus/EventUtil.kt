/*
 * Static wrappers around EventBus.getDefault(). register first checks isRegistered, because
 * greenrobot EventBus throws when the same subscriber registers twice.
 */
package com.melnorel.khcloudcomputer.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * The app's default EventBus: screens register while they live, WXEntryActivity posts to them.
 */
object EventUtil {

    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
