/*
 * Holds two game lists, lastest and hot, either of which may be null.
 */
package com.melnorel.khcloudcomputer.home.bean

class TopGamesData {
    var lastest: List<GamesData>? = null
    var hot: List<GamesData>? = null
}
