/*
 * Generic wrapper that holds a nullable list of T alongside a nullable code, a status and a
 * message.
 */
package com.melnorel.khcloudcomputer.base

class BaseDataList<T>{
    var code:Int?=null
    var data:MutableList<T>?=null
    var status = ""
    var message = ""
}
