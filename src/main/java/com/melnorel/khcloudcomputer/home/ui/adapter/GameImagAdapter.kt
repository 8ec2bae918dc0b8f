/*
 * Binds a list of image strings, one per row, passing the string at the row's position unchanged
 * to GlideUtils.loadYJnew for the iv_imag view.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class GameImagAdapter(var context: Context, data: MutableList<String>, layout: Int) :
    SimpleAdapter<String>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val iv: ImageView? = holder.getView(R.id.iv_imag)

        // The list holds bare strings rather than beans, so the row's value is the image source
        // itself.
        GlideUtils.loadYJnew(iv, data[position])
    }
}
