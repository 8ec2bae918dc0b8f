/*
 * Presenter contract that binds a BaseView subtype through attchView and releases it with
 * detachView.
 */
package com.melnorel.khcloudcomputer.base

interface BasePresenter<T:BaseView> {
    fun attchView(view:T)
    fun detachView()
}
