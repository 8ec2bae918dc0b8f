/*
 * Like GamesBean, but it has a vertical poster in place of smallIcon and tagList. All fields are
 * nullable.
 */
package com.melnorel.khcloudcomputer.home.bean

/**
 * A game on the recommend page (hot grid, latest row, other games); id is the one game details opens with.
 */
class GamesData {
    var id: Int? = null
    var gameName: String? = null
    var iconImg: String? = null //icon图片地址
    var verticalPoster: String? = null //竖版海报
    var description: String? = null //游戏说明
}
