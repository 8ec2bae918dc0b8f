/*
 * A plain data holder. Every field starts as null, so readers must allow for any missing value.
 */
package com.melnorel.khcloudcomputer.home.bean

/**
 * A game in the library, favourites, search results and recently played; id is the one game details opens with.
 */
class GamesBean {
    var id: Int? = null
    var gameName: String? = null
    var iconImg: String? = null //icon图片地址
    var smallIcon: String? = null
    var description: String? = null //游戏说明
    var tagList: List<String>? = null //游戏标签
}
