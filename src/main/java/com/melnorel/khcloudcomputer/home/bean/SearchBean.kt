/*
 * A single nullable field. An entry without text keeps content null.
 */
package com.melnorel.khcloudcomputer.home.bean

/**
 * One entry of the user's search history.
 */
class SearchBean {
    var content: String? = null
}
