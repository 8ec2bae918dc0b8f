/*
 * A plain nullable holder. Both code and pingResult are strings, so a delay must be parsed before
 * any numeric comparison.
 */
package com.melnorel.khcloudcomputer.home.bean

/**
 * A server line of a game: id is the row id, code the SDK's node id (matched with NodeResult.nodeId and sent as
 * the auth request's node), pingResult the measured delay in ms as text, set from the SDK's node list.
 */
class NodeBean {
    var id: Int? = null
    var code: String? = null
    var name: String? = null
    var pingResult: String? = null
}
