/*
 * Binds a list of plain strings as tab titles, one title per row.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class GameTabAdapter(var context: Context, data: MutableList<String>, layout: Int) :
    SimpleAdapter<String>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val tv: TextView? = holder.getView(R.id.tv_title)
        // If the row layout lacks tv_title, the safe call skips the assignment and the row stays
        // blank.
        tv?.text = data[position]
    }
}
