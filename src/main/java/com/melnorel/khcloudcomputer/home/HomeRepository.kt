/*
 * Wraps one remote API service so that each remote call returns an RxJava Observable that runs its
 * request on the IO scheduler and hands results to the Android main thread. Every method follows
 * the same path: it copies its arguments into an insertion-ordered map of string parameters,
 * passes that map and the caller's token to the matching service method, and chains subscribeOn
 * and observeOn onto the result. No state is kept between calls apart from the shared service. The
 * class imposes no call order, so sequencing such as starting, ending and querying a bill is left
 * to callers.
 */
package com.melnorel.khcloudcomputer.home

import com.melnorel.khcloudcomputer.base.BaseData
import com.melnorel.khcloudcomputer.base.BaseDataList
import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.cloudgaming.bean.BeginBillBean
import com.melnorel.khcloudcomputer.cloudgaming.bean.BillBean
import com.melnorel.khcloudcomputer.constant.ShoppingApiService
import com.melnorel.khcloudcomputer.home.bean.BannerBean
import com.melnorel.khcloudcomputer.home.bean.BillCheckBean
import com.melnorel.khcloudcomputer.home.bean.GameDetailBean
import com.melnorel.khcloudcomputer.home.bean.GameDirectoryBean
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.home.bean.SdkMsgBean
import com.melnorel.khcloudcomputer.home.bean.SearchBean
import com.melnorel.khcloudcomputer.home.bean.TopGamesData
import com.norveto.httputils.HttpUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRepository {

    /**
     * Created once per repository instance from the service interface class and shared by every
     * method below.
     */
    val service = HttpUtils.create<ShoppingApiService>(ShoppingApiService::class.java)

    /**
     * 获取轮播图
     */
    fun getBanner(token: String, dictType:Int): Observable<BaseDataList<BannerBean>> {
        // The integer is sent as its decimal text, so a dictType of 3 becomes the parameter "3".
        val map = linkedMapOf(
            "dictType" to dictType.toString(),
        )
        // subscribeOn puts the subscription, and so the request, on an IO thread, and observeOn
        // moves results and errors to the main thread so subscribers can touch views; dropping
        // either changes which thread callers run on.
        return service.getBanner(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取精选游戏
     */
    fun getTopGames(token: String): Observable<BaseData<TopGamesData>> {
        // No parameter map is built here; only the token reaches the service.
        return service.getTopGames(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取排行榜游戏
     */
    fun getTopOtherGames(token: String, page: String, pageSize: String):Observable<BaseData<BaseListData<GamesData>>> {
        // Page values pass through as text without parsing or range checks, so an empty or
        // non-numeric page reaches the service unchanged.
        val map = linkedMapOf(
            "page" to page,
            "pageSize" to pageSize,
        )
        return service.getTopOtherGames(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取游戏目录
     */
    fun getGameDirectory(token: String): Observable<BaseDataList<GameDirectoryBean>> {
        return service.getGameDirectory(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取游戏列表
     */
    fun getGames(token: String, gameName: String, gameDirectoryId: String, page: String, pageSize: String):Observable<BaseData<BaseListData<GamesBean>>> {
        // All four keys are always sent even when a value is empty, so a blank gameName or
        // gameDirectoryId still appears in the request as an empty string.
        val map = linkedMapOf(
            "gameName" to gameName,
            "gameDirectoryId" to gameDirectoryId,
            "page" to page,
            "pageSize" to pageSize,
        )
        return service.getGames(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取我的收藏
     */
    fun getMyCollection(token: String, page: String, pageSize: String):Observable<BaseData<BaseListData<GamesBean>>> {
        val map = linkedMapOf(
            "page" to page,
            "pageSize" to pageSize,
        )
        return service.getMyCollection(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 用户游戏收藏
     */
    fun getGameCollect(code:Int,token: String, gameId: String):Observable<BaseData<String>> {
        val map = linkedMapOf(
            "gameId" to gameId,
        )
        // The code argument picks the action: exactly 0 calls the post method, and any other
        // value, for example 1 or -1, calls the delete method; both send the same one-key map.
        if (code == 0) {
            return service.postGameCollect(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            return service.deleteGameCollect(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     *  用户游戏反馈问题添加
     */
    fun getInsertGameFeedback(token: String, gameBack: String, contact: String):Observable<BaseData<String>> {
        val map = linkedMapOf(
            "gameBack" to gameBack,
            "contact" to contact,
        )
        return service.getInsertGameFeedback(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  游戏详情
     */
    fun gameDetail(token: String, gameId: String): Observable<BaseData<GameDetailBean>> {
        val map = linkedMapOf(
            "gameId" to gameId,
        )
        return service.gameDetail(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  用户游戏搜索记录添加
     */
    fun getInsertGameSearch(token: String, content: String):Observable<BaseData<String>> {
        val map = linkedMapOf(
            "content" to content,
        )
        return service.getInsertGameSearch(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  用户游戏搜索记录列表
     */
    fun getGameSearchList(token: String):Observable<BaseDataList<SearchBean>> {
        // Unlike the search insert above, this list call and the delete below take only the token,
        // so no parameter here narrows deletion to a single entry.
        return service.getGameSearchList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  删除用户游戏搜索记录
     */
    fun deleteGameSearch(token: String):Observable<BaseData<String>> {
        return service.deleteGameSearch(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 开始计费
     */
    fun getBeginBill(token: String,sessionId:String,nodeId:String,gameId:String,sdkMsg:String):Observable<BaseData<BeginBillBean>> {
        // Keys are inserted as nodeId, gameId, sessionId, sdkMsg, which differs from the method's
        // parameter order where sessionId comes first; the linked map iterates in this written
        // order.
        val map = linkedMapOf(
            "nodeId" to nodeId,
            "gameId" to gameId,
            "sessionId" to sessionId,
            "sdkMsg" to sdkMsg,
        )
        return service.getBeginBill(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 结束计费
     */
    fun getEndBill(token: String,billNo :String): Observable<BaseData<BillBean>> {
        // The bill number is whatever the caller passes; nothing here ties it to the result of
        // getBeginBill, so pairing the two calls is up to the caller.
        val map = linkedMapOf(
            "billNo" to billNo,
        )
        return service.getEndBill(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 查询计费订单
     */
    fun getUserUseBillOrder(token: String, billNo :String): Observable<BaseData<BillBean>> {
        // Builds the same single billNo map as getEndBill and returns the same BillBean type, but
        // goes to a different service method.
        val map = linkedMapOf(
            "billNo" to billNo,
        )
        return service.getUserUseBillOrder(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取play授权参数
     */
    fun getGameAuthParameter(
        token: String,
        gameId :String,
        bizData: String,
        node :String,
        resolution :String,
        codecType :String,
        bitRate :String,
        fps :String,
        clientIp :String
    ): Observable<BaseData<SdkMsgBean>> {
        // All eight values, including number-like ones such as resolution, bitRate and fps, arrive
        // as strings and are sent as given with no formatting, so an fps of "60" goes out as "60".
        val map = linkedMapOf(
            "gameId" to gameId,
            "bizData" to bizData,
            "node" to node,
            "resolution" to resolution,
            "codecType" to codecType,
            "bitRate" to bitRate,
            "fps" to fps,
            "clientIp" to clientIp,
        )
        return service.getGameAuthParameter(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 排队中获取授权状态
     */
    fun getGameLineUpStatus(
        token: String,
        gameToken :String
    ): Observable<BaseData<SdkMsgBean>> {
        // gameToken is a separate value from the token argument; this status call and the sign-out
        // below both send it under the same gameToken key.
        val map = linkedMapOf(
            "gameToken" to gameToken,
        )
        return service.getGameLineUpStatus(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 退出排队
     */
    fun getGameLineSignOut(
        token: String,
        gameToken :String
    ): Observable<BaseData<SdkMsgBean>> {
        val map = linkedMapOf(
            "gameToken" to gameToken,
        )
        return service.getGameLineSignOut(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 删除游戏 auth
     */
    fun getGameAuthRemove(
        token: String
    ): Observable<BaseData<String>> {
        // Like the two calls after it, this takes only the token and builds no map.
        return service.getGameAuthRemove(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 游戏时间对账
     */
    fun getUseBillCheck(
        token: String
    ): Observable<BaseData<BillCheckBean>> {
        return service.getUseBillCheck(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 限时免费接口
     */
    fun getLimitDateAdopt(
        token: String
    ): Observable<BaseData<String>> {
        return service.getLimitDateAdopt(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 限时免费时间
     */
    fun getlimitDateTime(
        token: String
    ): Observable<BaseData<Int>> {
        // The payload type is Int rather than the String used by the neighbouring calls, so
        // subscribers receive a number inside BaseData.
        return service.getlimitDateTime(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
