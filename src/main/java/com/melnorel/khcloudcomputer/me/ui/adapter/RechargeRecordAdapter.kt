/*
 * Binds CardRecordListBean items to record rows, writing the paid price, recharge way, hours and
 * creation time of the item at each position into four text views found by id.
 */
package com.melnorel.khcloudcomputer.me.ui.adapter

import android.content.Context
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.bean.CardRecordListBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * @describe 充值记录
 */
class RechargeRecordAdapter(var context: Context, data: MutableList<CardRecordListBean>,layoutResId: Int) :
    SimpleAdapter<CardRecordListBean>(data, layoutResId) {

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val tv_amount_actually_paid = holder.getView<TextView>(R.id.tv_amount_actually_paid)
        val tv_payment_method = holder.getView<TextView>(R.id.tv_payment_method)
        val tv_arrival_time = holder.getView<TextView>(R.id.tv_arrival_time)
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        // Prices get a 元 suffix and hours a 小时 suffix: a payPrice of 30 shows as "30元" and hours
        // of 5 as "5小时".
        tv_amount_actually_paid?.text = "${data[position].payPrice}元"
        tv_payment_method?.text = "${data[position].rechargeWayString}"
        tv_arrival_time?.text = "${data[position].hours}小时"
        tv_time?.text = "${data[position].createTime}"
    }

}
