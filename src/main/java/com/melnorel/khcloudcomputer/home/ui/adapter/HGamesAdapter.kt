/*
 * Binds GamesData rows as a poster with a name. The vertical poster image goes into iv and
 * gameName goes into tv_one.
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

class HGamesAdapter(var context: Context, data: MutableList<GamesData>, layout: Int) :
    SimpleAdapter<GamesData>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val itemView: ImageView? = holder.getView(R.id.iv)
        val tv: TextView? = holder.getView(R.id.tv_one)
        // Loads verticalPoster rather than iconImg. GGamesAdapter binds the same GamesData type
        // but loads its icon.
        GlideUtils.loadYJnew(itemView, data[position].verticalPoster)
        tv?.text = data[position].gameName
    }
}
