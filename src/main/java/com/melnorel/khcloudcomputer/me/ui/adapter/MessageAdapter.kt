/*
 * Binds MessageBean items to message rows: each bind fills time, title and content from the item
 * at its position and shows or hides a type label by its readFlag.
 */
package com.melnorel.khcloudcomputer.me.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.bean.MessageBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * @describe 邮件adapter
 */
class MessageAdapter(
    var context: Context,
    data: MutableList<MessageBean>,
    layoutResId: Int
) : SimpleAdapter<MessageBean>(data, layoutResId) {

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val tv_type = holder.getView<TextView>(R.id.tv_type)
        val iv_type = holder.getView<ImageView>(R.id.iv_type)
        tv_time?.let { it.text = data[position].createTime }
        tv_title?.let { it.text = data[position].title }
        tv_content?.let { it.text = data[position].content }
        // A readFlag of 0 shows tv_type; any other value, such as 1, hides it with GONE so it
        // takes no space. Both branches set visibility, so a recycled row never keeps the label
        // from a previous item.
        if (data[position].readFlag == 0) {
            tv_type?.visibility = View.VISIBLE
        } else {
            tv_type?.visibility = View.GONE

        }
    }

}
