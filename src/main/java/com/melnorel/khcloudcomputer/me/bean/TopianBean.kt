/*
 * A single nullable field, null until the upload reply sets it.
 */
package com.melnorel.khcloudcomputer.me.bean

/**
 * An uploaded feedback picture: path is where the server keeps it.
 */
class TopianBean {
    var path: String? = null
}
