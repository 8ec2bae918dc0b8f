/*
 * Fills rows from a list of GamesBean: each bind looks up an image view and a title view by id,
 * then sets them from the item at that position.
 */
package com.melnorel.khcloudcomputer.me.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * @describe 最近玩过的
 */
class BeenPlayingRecentlyAdapter(var context: Context, data: MutableList<GamesBean>, layoutResId: Int) :
    SimpleAdapter<GamesBean>(data, layoutResId) {

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val iv_img = holder.getView<ImageView>(R.id.iv_imag)
        val tv_name = holder.getView<TextView>(R.id.tv_title)
        // smallIcon and the image view go to GlideUtils.loadYJnew; the title below is set only
        // when getView found a view.
        GlideUtils.loadYJnew(iv_img, data[position].smallIcon)
        tv_name?.let { it.text = data[position].gameName }

    }

}
