/*
 * Declares the details screen's requests and their view callbacks. Most requests have a success
 * callback and a failure callback of their own. In the presenter shown, getNodeList answers
 * through nodeListSucces or nodeListError. getGameAuthParameter answers through setQueueStartGame,
 * and startGame just relays its arguments to the view's startGame.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.BillCheckBean
import com.melnorel.khcloudcomputer.home.bean.GameDetailBean
import com.melnorel.khcloudcomputer.home.bean.NodeBean
import com.melnorel.khcloudcomputer.home.bean.SdkMsgBean

/**
 * 详情界面契约类
 */
class GameDetailsContract {
    interface View : BaseView {

        fun setGameDetail(data: GameDetailBean?)

        fun setGameLineUpStatus(data: SdkMsgBean)

        /**
         * lines is the backend node list with each matching pingResult filled in; line is the
         * unparsed string the SDK returned.
         */
        fun nodeListSucces(lines:ArrayList<NodeBean>,line:String)

        fun nodeListError(code:Int,msg:String)

        /**
         * Receives the same code that was passed to getGameCollect.
         */
        fun setGameCollect(code:Int)

        fun gameCollectError(msg:String)

        /**
         * The presenter sends code 1 only when the queue status is 4, and code 2 otherwise, server
         * failures included.
         */
        fun setGameLineSignOut(code:Int,msg:String)

        /**
         * Echoes the node and id given to getGameAuthRemove; neither comes from the response.
         */
        fun setGameAuthRemove(node:String,id:String)

        fun gameErrorAuth(msg:String)

        /**
         * The node argument receives the node code passed to getGameAuthParameter.
         */
        fun setQueueStartGame(keymsg:SdkMsgBean?,node:String,gameId:String)

        fun startGame(result:String,sessionId:String)

        fun setLimitDateAdopt()

        fun limitDateAdoptError(code:Int,msg:String)

        fun setUseBillCheck(data:BillCheckBean?)

        fun UseBillCheckError(msg:String?)

        fun setEndBill()

        fun errorEndBill(msg:String)

        /**
         * Receives the server code, or 1 from the scheduling request or a network error.
         */
        fun error(code:Int,msg:String)
    }

    interface Presenter : BasePresenter<View> {

        fun gameDetail(token: String, gameId: String)

        /**
         * 获取线路列表
         * @param cloudNodeVoList:后台返回的线路列表
         */
        fun getNodeList(cloudNodeVoList: List<NodeBean>)

        fun getGameCollect(code:Int,token: String, gameId: String)

        fun queueStartGame(token: String, gameToken: String)

        /**
         * 获取成功：请求游戏接口
         * @param userId:用户id
         * @param bitRate:码率
         * @param clientIp:IP
         * @param cmdLine:暂时不知道干嘛的
         * @param codecType:解码类型
         * @param fps:帧率
         * @param gameId:游戏id
         * @param node:线路节点（即用户选择的线路）
         * @param userLevel:用户等级
         */
        fun getGameAuthParameter(userId:String,userLevel:String,bitRate:String,clientIp:String,cmdLine:String,codecType:String,fps:String,gameId:String,node:String,resolution:String,secretKey:String,id:String)

        fun startGame(keyMsg:String,sessionId:String)

        fun getLimitDateAdopt(token:String)

        fun getGameLineSignOut(token:String,gameToken:String)

        fun getGameAuthRemove(token: String, node: String, id: String)

        fun getUseBillCheck(token: String)

        fun getEndBill(token: String, billNo: String)
    }
}
