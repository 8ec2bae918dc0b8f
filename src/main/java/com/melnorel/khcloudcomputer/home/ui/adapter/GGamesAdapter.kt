/*
 * Binds a list of GamesData into rows that show an icon image and a game name. SimpleAdapter holds
 * the list and the layout id, and each bind reads the item at the given position.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class GGamesAdapter(var context: Context, data: MutableList<GamesData>, layout: Int) :
    SimpleAdapter<GamesData>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val iv: ImageView? = holder.getView(R.id.iv_hot_one)
        val tvName: TextView? = holder.getView(R.id.tv_hot_one)
        // The icon comes from iconImg through loadYJtop. The name line below is skipped by the
        // safe call if the layout has no tv_hot_one.
        GlideUtils.loadYJtop(iv, data[position].iconImg)
        tvName?.text = data[position].gameName
    }
}
