/*
 * Defines the view and presenter for a billing flow. Each presenter request (getBeginBill,
 * getUserUseBillOrder, getEndBill, getlimitDateTime) has a matching result callback on the view.
 */
package com.melnorel.khcloudcomputer.cloudgaming.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.cloudgaming.bean.BeginBillBean
import com.melnorel.khcloudcomputer.cloudgaming.bean.BillBean

class GameingContract{
    interface View:BaseView {
        fun setBeginBill(bill: BeginBillBean?)
        fun errorBeginBill(msg:String)
        fun setUserUseBillOrder(data:BillBean?)
        fun setEndBill()
        fun errorEndBill(msg:String)
        fun setLimitDateTime(data:Int?)
        /**
         * Unlike errorBeginBill and errorEndBill, this error callback carries a numeric code along
         * with the message.
         */
        fun error(code:Int,msg:String)
    }
    interface Presenter:BasePresenter<View>{
        fun getBeginBill(token:String,sessionId:String,nodeId:String,gameId:String,sdkMsg:String)
        fun getUserUseBillOrder(token: String, billNo: String)
        fun getEndBill(token: String, billNo: String)
        fun getlimitDateTime(token: String)
    }
}
