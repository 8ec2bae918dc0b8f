package com.melnorel.khcloudcomputer.eventbus

/**
 * An event on the bus: [action] says what happened, [data] carries its payload (for
 * "event_action_wechat_resp" the WeChat SendAuth.Resp).
 */
class MessageEvent(val action: String, val data: Any? = null) {

    /** Subscribers test an event by its action: `event.equals("event_action_wechat_resp")`. */
    fun equals(action: String): Boolean = this.action == action
}
