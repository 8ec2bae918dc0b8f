package com.norveto.basic.common

import android.os.Bundle
import android.view.View

/**
 * The three steps every screen runs in order: parameters, then views, then data.
 */
interface IBaseUi {
    fun initParams()
    fun initView(contentView: View, savedInstanceState: Bundle?)
    fun initData()
}
