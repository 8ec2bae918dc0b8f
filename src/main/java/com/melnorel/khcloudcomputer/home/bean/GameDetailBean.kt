/*
 * Holds one game's details: names and alias, directory placement, images and video, price, play
 * limits, archive, mount and start URLs, and a list of cloud nodes. Every field is nullable and
 * starts as null, so callers must check each field before use.
 */
package com.melnorel.khcloudcomputer.home.bean

class GameDetailBean {
    var id: Int? = null
    var gameName: String? = null
    var gameAlias: String? = null //游戏别名
    var nodeCode: String? = null //节点code
    /**
     * This is a String, while id above and gameId in BannerBean are Int.
     */
    var gameId: String? = null //游戏id
    var tag: String? = null //游戏标签
    /**
     * This list sits beside the single tag string, and nothing here keeps the two fields in step.
     */
    var tagList: List<String>? = null //游戏标签
    var imageUrlList: List<String>? = null //游戏原画图标
    var description: String? = null //游戏说明
    var firstDirectoryId: Int? = null //1级目录id
    var secondDirectoryId: Int? = null //2级目录id
    var firstDirectoryName: String? = null //1级目录名
    var secondDirectoryName: String? = null //2级目录名
    var iconImg: String? = null //icon图片地址
    var imgBackground: String? = null //游戏背景图地址
    var imageUrl: String? = null //游戏原画图标
    var smallIcon: String? = null //游戏原画图标
    var verticalPoster: String? = null
    var videoUrl: String? = null //游戏视频
    var gamePath: String? = null //gp游戏路径
    var productId: Int? = null
    var productName: String? = null
    var status: Int? = null //游戏状态
    var gameInfo: String? = null //游戏信息
    var gameIntroduction: String? = null //游戏详情
    var gameDeploy: String? = null //游戏部署
    var gameTips: String? = null //游戏提示
    var shelfArea: String? = null //货架区域
    var shelfAreaList: List<String>? = null //货架区域
    var collectId: Int? = null //收藏id
    var colletFlag: Int? = null //收藏标志
    var portType: Int? = null //串口类型
    /**
     * Price and original price are whole numbers; no unit is given here.
     */
    var price: Int? = null //游戏价格
    var originalPrice: Int? = null //游戏原价格
    var topType: Int? = null //游戏每日、周、月次数
    var keepArchive: Int? = null
    var archiveUrl: String? = null
    var mountUrl: String? = null
    var startUrl: String? = null
    var payTimes: Int? = null
    var experienceTime: Int? = null

    var cloudNodeVoList: List<NodeBean>? = null
}
