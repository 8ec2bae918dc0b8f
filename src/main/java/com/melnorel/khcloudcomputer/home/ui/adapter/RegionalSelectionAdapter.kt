/*
 * Lists NodeBean choices, each showing its name, a delay label colored against a threshold of 75,
 * and a selected or unselected icon. The selected row is tracked by index in selectedPosition,
 * which selectPosition sets. Because onBindViewHolder is the only place icons are set, they change
 * only when rows are bound again.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.NodeBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * Adapter for node choices that marks one row, at selectedPosition, as selected and shows each node's
 * delay.
 */
class RegionalSelectionAdapter(var context: Context, data: MutableList<NodeBean>, layout: Int) :
    SimpleAdapter<NodeBean>(data, layout) {
    /**
     * Defaults to 0, so the first row shows as selected until selectPosition is called. A value
     * outside the list marks no row.
     */
    var selectedPosition = 0
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val llOne: LinearLayout? = holder.getView(R.id.ll_one)
        val tvName: TextView? = holder.getView(R.id.tv_choose_name)
        val tvSelected: ImageView? = holder.getView(R.id.iv_selected)
        val tvTime: TextView? = holder.getView(R.id.tv_time)
        tvName?.text = data[position].name
        tvTime?.text = data[position].pingResult + "ms"
        // A node without a whole-number ping counts as slow. Example: "60" is under 75 and gets
        // net_delay_color, "80" gets textcolor3.
        if ((data[position].pingResult?.toIntOrNull() ?: Int.MAX_VALUE) < 75) {
            tvTime?.setTextColor(context.resources.getColor(R.color.net_delay_color))
            // Both branches write the same label text; only the color differs. The raw pingResult
            // string is concatenated, so a null value shows as "null".
            tvTime?.text = "延时：" + data[position].pingResult
        } else {
            tvTime?.setTextColor(context.resources.getColor(R.color.textcolor3))
            tvTime?.text = "延时：" + data[position].pingResult
        }
        // Only the icon tells the selected row apart. Both branches set the same bg_popup_link
        // background.
        if (position == selectedPosition) {
            tvSelected?.setImageResource(R.mipmap.icon_one)
            llOne?.background = context.resources.getDrawable(R.drawable.bg_popup_link)
        } else {
            tvSelected?.setImageResource(R.mipmap.icon_two)
            llOne?.background = context.resources.getDrawable(R.drawable.bg_popup_link)
        }
    }

    /**
     * Stores the index only, without range checks or rebinding.
     */
    fun selectPosition(position: Int) {
        this.selectedPosition = position
    }
}
