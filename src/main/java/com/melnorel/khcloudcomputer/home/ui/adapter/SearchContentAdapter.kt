/*
 * Binds search results as GamesBean rows with an icon, a name, a description and up to two tags.
 * It matches the collection and new-game adapters, except that the icon is loaded with loadYJnew
 * instead of loadYJ. Tag views are shown or hidden according to how many tagList entries exist.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class SearchContentAdapter(var context: Context, data: MutableList<GamesBean>, layout: Int) :
    SimpleAdapter<GamesBean>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val ivSingle: ImageView? = holder.getView(R.id.iv_single)
        val tvName: TextView? = holder.getView(R.id.tv_game_name)
        val tvDes: TextView? = holder.getView(R.id.tv_game_des)
        val tvOne: TextView? = holder.getView(R.id.tv_tag_one)
        val tvTwo: TextView? = holder.getView(R.id.tv_tag_two)
        GlideUtils.loadYJnew(ivSingle, data[position].iconImg)
        tvName?.text = data[position].gameName
        tvDes?.text = data[position].description
        // The first tag shows when tagList has at least one entry. A null list fails the null
        // check before the non-null assertion runs, so it does not throw.
        if (data[position].tagList != null && data[position].tagList!!.size > 0) {
            tvOne?.visibility = View.VISIBLE
            tvOne?.text = data[position].tagList?.get(0)
        } else {
            tvOne?.visibility = View.GONE
        }
        // Example: a two-entry list shows both tag views, while a one-entry list reaches the else
        // branch and hides tv_tag_two.
        if (data[position].tagList != null && data[position].tagList!!.size > 1) {
            tvTwo?.visibility = View.VISIBLE
            tvTwo?.text = data[position].tagList?.get(1)
        } else {
            tvTwo?.visibility = View.GONE
        }
    }
}
