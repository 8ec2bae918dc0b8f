/*
 * Serves the game details screen by turning each request into a HomeRepository stream or a
 * WLCGConfig SDK call and handing the outcome to the attached view. Stream results count as
 * success only when status equals "success"; otherwise the server code or message goes to a
 * request-specific error callback. The view reference is the only shared state: attchView sets it
 * and detachView clears it. getNodeList stands apart, merging SDK speed-test results into the
 * backend's node list.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.bean.NodeBean
import com.melnorel.khcloudcomputer.home.bean.NodeListBean
import com.melnorel.khcloudcomputer.home.contract.GameDetailsContract
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.google.gson.Gson
import com.norveto.basic.util.LogUtils
import com.eldanex.bridge.listener.ResutCallBackListener
import com.eldanex.gamesdk.WLCGConfig

/**
 * Every callback goes through the nullable view, so results that arrive after detachView are
 * dropped. Where a stream error handler is empty, that network failure reaches no view method.
 */
class GameDetailsPresenter : GameDetailsContract.Presenter {

    /**
     * Null until attchView and after detachView; each callback reads it when the result arrives,
     * not when the request was made.
     */
    private var view: GameDetailsContract.View? = null

    /**
     * One repository per presenter; every stream request in this class goes through it.
     */
    private val repository = HomeRepository()

    override fun gameDetail(token: String, gameId: String) {
        repository.gameDetail(token, gameId).subscribe(
            {
                if (it.status == "success") {
                    view?.setGameDetail(it.data)
                } else {
                    // A failure whose code is null reaches no view method, since error needs an
                    // Int.
                    it.code?.let {codeInt->
                        view?.error(codeInt,it.message)
                    }
                }
            },
            {
                // Stream errors use code 1 with the throwable's message; a null message becomes
                // the text "null" through the template.
                view?.error(1,"${it.message}")
            }
        )
    }

    /**
     * The new ArrayList holds the same NodeBean objects, so setting pingResult also changes the
     * elements of cloudNodeVoList.
     */
    override fun getNodeList(cloudNodeVoList: List<NodeBean>){
        WLCGConfig.getNodeList(object : ResutCallBackListener{
            override fun succes(lines: String?) {
                LogUtils.e("nodeListSucces","lines22222===$lines")
                // Parses the SDK's JSON string into NodeListBean, whose nodeResult carries the
                // per-node ping results.
                var nodeListData = Gson().fromJson(lines, NodeListBean::class.java)
                val nodeList = ArrayList<NodeBean>()
                nodeList.addAll(cloudNodeVoList)
                // 按节点编号把测速结果写入对应线路
                nodeListData.nodeResult?.forEach {
                    // Every result is compared with every node, so a nodeId matching several codes
                    // updates each of them, and a result with no matching code is ignored.
                    // Example: results for A and C over the list A, B, C set pingResult on the
                    // first and third entries only.
                    nodeList.forEachIndexed { index, nodeVoBeanTwo ->
                        if (nodeVoBeanTwo.code == it.nodeId){
                            // Stored as text; a null ping becomes "null" through the template.
                            nodeList[index].pingResult = "${it.pingResult}"
                        }
                    }
                }
                // A null string delivers nothing, even though the merge above has already run.
                lines?.let {
                    view?.nodeListSucces(nodeList,lines)
                }
            }

            // SDK errors with a null message are not passed on.
            override fun error(code: Int, msg: String?) {
                msg?.let {
                    view?.nodeListError(code,it)
                }
            }

        })
    }

    /**
     * code goes to the repository and, on success, is handed back unchanged to setGameCollect.
     */
    override fun getGameCollect(code:Int,token: String, gameId: String){
        repository.getGameCollect(code,token, gameId).subscribe(
            {
                if (it.status == "success") {
                    view?.setGameCollect(code)
                } else {
                    view?.gameCollectError(it.message)
                }
            },
            {

            }
        )
    }

    override fun queueStartGame(token:String,gameToken:String) {
        repository.getGameLineUpStatus(token, gameToken).subscribe(
            {
                if (it.status == "success"){
                    // Asserts data is present on success; a null data throws, and the throw comes
                    // to the error handler below.
                    view?.setGameLineUpStatus(it.data!!)
                } else {
                    // As in gameDetail, a failure without a code is not reported.
                    it.code?.let { codeInt -> view?.error(codeInt, it.message) }
                }
            },
            {
                view?.error(1,"${it.message}")
            }
        )
    }

    override fun getGameAuthParameter(
        userId: String, userLevel: String, bitRate: String, clientIp: String,
        cmdLine: String, codecType: String, fps: String, gameId: String,
        node: String, resolution: String, secretKey: String, id: String
    ) {
        // Only node, resolution, codec, bitrate, fps and client IP are sent; the other arguments
        // are unused apart from gameId.
        val bizData = WLCGConfig.getBizData()
        // The token is read from PreferenceUtils here instead of being taken as a parameter.
        val token = PreferenceUtils.getToken()
        repository.getGameAuthParameter(token,gameId,bizData,node,resolution,codecType,bitRate,fps,clientIp)
            .subscribe(
                {
                    if (it.status == "success"){
                        // Passes the node's code, the SDK's node id, alongside gameId.
                        view?.setQueueStartGame(it.data,node,gameId)
                    }else{
                        view?.error(1,"${it.message}")
                    }
                },
                {
                    view?.error(1,"${it.message}")
                }
            )
    }

    /**
     * Makes no request; it only relays the key message and session id to the view.
     */
    override fun startGame(keyMsg: String,sessionId:String) {
        view?.startGame(keyMsg,sessionId)
    }

    override fun getLimitDateAdopt(token: String) {
        repository.getLimitDateAdopt(token).subscribe(
            {
                if (it.status == "success"){
                   view?.setLimitDateAdopt()
                }else{
                    // Failures without a code reach no view method.
                    it.code?.let {intCode->
                      view?.limitDateAdoptError(intCode,it.message)
                    }
                }
            },
            {

            }
        )
    }

    override fun getGameLineSignOut(token:String,gameToken: String) {
        repository.getGameLineSignOut(token,gameToken).subscribe(
            {
                if (it.status == "success"){
                    // Only queueStatus 4 counts as leaving the queue; missing data or any other
                    // status gives code 2.
                    if (it.data?.queueStatus == 4){
                        view?.setGameLineSignOut(1, "退出排队")
                    }else{
                        view?.setGameLineSignOut(2, "退出失败")
                    }
                }else{
                    // Server failures also use code 2, but carry the server's message.
                    view?.setGameLineSignOut(2,it.message)
                }
            },
            {

            }
        )
    }

    override fun getGameAuthRemove(
        token: String,
        node: String,
        id: String
    ) {
            // Only the token is sent; node and id stay in the closure and are returned to the view
            // on success.
            repository.getGameAuthRemove(token).subscribe(
                {
                    if (it?.status == "success") {
                        view?.setGameAuthRemove(node,id)
                    } else {
                        view?.gameErrorAuth(it.message)
                    }
                },
                {

                }
            )
    }

    override fun getUseBillCheck(token: String) {
        repository.getUseBillCheck(token).subscribe(
            {
                if (it?.status == "success") {
                    // data may be null on success; failure passes the server message.
                    view?.setUseBillCheck(it.data)
                } else {
                    view?.UseBillCheckError(it.message)
                }
            },
            {

            }
        )
    }

    override fun getEndBill(token: String, billNo: String) {
        // billNo goes only to the repository; success carries no data to the view.
        repository.getEndBill(token,billNo).subscribe(
            {
                if (it?.status == "success") {
                    view?.setEndBill()
                } else {
                    view?.errorEndBill(it.message)
                }
            },
            {

            }
        )
    }

    override fun attchView(view: GameDetailsContract.View) {
        // Replaces any earlier view; only one view is held at a time.
        this.view = view
    }

    override fun detachView() {
        // A view attached later receives the results of requests started before it.
        this.view = null
    }
}
