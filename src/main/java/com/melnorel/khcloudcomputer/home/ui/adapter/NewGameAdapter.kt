/*
 * Binds GamesBean rows into the same five views and with the same rules as MyCollectionAdapter:
 * icon via loadYJ, name, description, then up to two tag views. The tag views are shown or hidden
 * by tagList length.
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

class NewGameAdapter(var context: Context, data: MutableList<GamesBean>, layout: Int) :
    SimpleAdapter<GamesBean>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val ivSingle: ImageView? = holder.getView(R.id.iv_single)
        val tvName: TextView? = holder.getView(R.id.tv_game_name)
        val tvDes: TextView? = holder.getView(R.id.tv_game_des)
        val tvOne: TextView? = holder.getView(R.id.tv_tag_one)
        val tvTwo: TextView? = holder.getView(R.id.tv_tag_two)
        GlideUtils.loadYJ(ivSingle, data[position].iconImg)
        tvName?.text = data[position].gameName
        tvDes?.text = data[position].description
        // Example: with tagList ["A"], this branch shows "A", and the check below hides tv_tag_two
        // because the size is not above 1.
        if (data[position].tagList != null && data[position].tagList!!.size > 0) {
            tvOne?.visibility = View.VISIBLE
            tvOne?.text = data[position].tagList?.get(0)
        } else {
            tvOne?.visibility = View.GONE
        }
        // The second slot needs at least two entries. With ["A","B","C"] it shows "B", and "C" is
        // never displayed.
        if (data[position].tagList != null && data[position].tagList!!.size > 1) {
            tvTwo?.visibility = View.VISIBLE
            tvTwo?.text = data[position].tagList?.get(1)
        } else {
            // Hidden with GONE rather than INVISIBLE, so a missing tag leaves no blank space in
            // the row.
            tvTwo?.visibility = View.GONE
        }
    }
}
