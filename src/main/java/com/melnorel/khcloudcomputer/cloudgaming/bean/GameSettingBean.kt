package com.melnorel.khcloudcomputer.cloudgaming.bean

/**
 * imag holds an Int, used as a drawable resource id.
 */
class GameSettingBean {
    /**
     *  title : 设置项标题
     *  imag: 设置项图片
     */
    var title: String? = null
    var imag : Int? = null
}
