/*
 * Empty marker type that bounds the view parameter of BasePresenter.
 */
package com.melnorel.khcloudcomputer.base

interface BaseView {
}
