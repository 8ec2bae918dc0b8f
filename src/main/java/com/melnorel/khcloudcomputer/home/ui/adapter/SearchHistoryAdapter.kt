/*
 * Binds past search entries as single text rows, one SearchBean per row.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.SearchBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class SearchHistoryAdapter(var context: Context, data: MutableList<SearchBean>, layout: Int) :
    SimpleAdapter<SearchBean>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val itemView: TextView? = holder.getView(R.id.tv_content)
        // Shows the bean's content string. The safe call skips the assignment if the layout has no
        // tv_content.
        itemView?.text = data[position].content
    }
}
