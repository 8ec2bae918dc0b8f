/*
 * A plain holder whose two fields stay null until set.
 */
package com.melnorel.khcloudcomputer.home.bean

/**
 * A directory of the game library; "排行榜" is the ranking directory.
 */
class GameDirectoryBean {
    var id: Int? = null
    var directoryName: String? = null
}
