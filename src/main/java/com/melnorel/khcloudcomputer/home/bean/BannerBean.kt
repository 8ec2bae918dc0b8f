/*
 * Holds a banner's title, link, image and game id; every field starts as null.
 */
package com.melnorel.khcloudcomputer.home.bean

class BannerBean {
    var adTitle: String? = null  //标题
    var bannerUrl: String? = null  //banner链接
    var materialUrl: String? = null  //banner图片
    var gameId: Int? = null  //游戏id
}
