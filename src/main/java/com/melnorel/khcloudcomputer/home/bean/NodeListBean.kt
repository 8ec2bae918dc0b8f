/*
 * Pairs a bandwidth figure with a list of node results.
 */
package com.melnorel.khcloudcomputer.home.bean

class NodeListBean {
    var bandwidth: Double? = null
    var nodeResult: List<NodeResult>? = null
}
