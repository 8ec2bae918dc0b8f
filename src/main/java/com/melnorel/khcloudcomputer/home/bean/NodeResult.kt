/*
 * Describes one node line by ids, name, alias, ping result, provide and type; every field is
 * nullable.
 */
package com.melnorel.khcloudcomputer.home.bean

class NodeResult {
    var lineId: String? = null
    var nodeId: String? = null
    var nodeName: String? = null
    var nodeAlias: String? = null
    var pingResult: Int? = null
    var provide: String? = null
    var type: String? = null
}
