/*
 * Binds game directory names into a list and marks one row as selected: onBindViewHolder compares
 * each position with selectedPosition, and selectPosition moves that mark.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GameDirectoryBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * Highlights the one row whose position equals selectedPosition; every other row gets the unselected
 * colors.
 */
class TypeAdapter(context: Context,data: List<GameDirectoryBean>, layout: Int) :
    SimpleAdapter<GameDirectoryBean>(data, layout) {
    var context: Context = context;
    /**
     * Starts at 0, so the first row is highlighted before any selection; a value outside the data
     * range highlights no row.
     */
    var selectedPosition = 0;
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        var tvTitle = holder.getView<TextView>(R.id.tv_title)
        var tvLink = holder.getView<TextView>(R.id.tv_link)
        var llLayout = holder.getView<LinearLayout>(R.id.ll_layout)
        // Each view may be missing from the layout, so each is reached through a safe call.
        tvTitle?.text = data[position].directoryName

        if (position == selectedPosition) {
            tvTitle?.setTextColor(context.resources.getColor(android.R.color.background_dark))
            tvLink?.setBackgroundColor(context.resources.getColor(R.color.color_5dfc2b))
            llLayout?.setBackgroundColor(context.resources.getColor(R.color.white))
        } else {
            tvTitle?.setTextColor(context.resources.getColor(android.R.color.darker_gray))
            tvLink?.setBackgroundColor(context.resources.getColor(R.color.transparent))
            llLayout?.setBackgroundColor(context.resources.getColor(R.color.color_f4f4f4))
        }
    }


    /**
     * Only stores the position; rows already drawn keep their colors until they are bound again,
     * for example after notifyDataSetChanged.
     */
    fun selectPosition(position: Int) {
        this.selectedPosition = position
    }

}
