package com.melnorel.khcloudcomputer.me.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.RelativeLayout
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.bean.CardListBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * @describe 套餐者Adapter
 */
class ComboAdapter(var context: Context, data: MutableList<CardListBean>,layoutResId: Int) :
    SimpleAdapter<CardListBean>(data, layoutResId) {
    /**
     * Index of the selected package. It starts at 0, so the first row shows as selected until
     * selectPosition is called.
     */
    var selectedPosition: Int=0

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val rl_bg = holder.getView<RelativeLayout>(R.id.rl_bg)
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        val tv_actual_price = holder.getView<TextView>(R.id.tv_actual_price)
        val tv_line_price = holder.getView<TextView>(R.id.tv_line_price)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val tv_top = holder.getView<TextView>(R.id.tv_top)
        tv_top?.text = data[position].angleMark
        tv_content?.text = data[position].activityText
        tv_actual_price?.text = "${data[position].actualPrice}元"
        tv_line_price?.text = "￥${data[position].linePrice}"
        tv_line_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG  //设置删除线
        tv_time?.text = "${data[position].hours}小时"
        // Only the row whose position equals selectedPosition gets the highlighted background. Every
        // other row resets to the plain one, which matters because recycled views keep the
        // drawable from their last bind.
        if (position == selectedPosition) {
            //选中
            rl_bg?.background=context.resources.getDrawable(R.drawable.bg_r_10_ff8b02)
        } else {
            //未选中
            rl_bg?.background=context.resources.getDrawable(R.drawable.bg_r_10_f1eed1_fcfbec)

        }

    }
    /**
     * Only stores the index and does not redraw rows. Rows show the new selection only once the
     * caller refreshes the list.
     */
    fun selectPosition(position: Int){
        this.selectedPosition=position
    }
}
