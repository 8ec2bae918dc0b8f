/*
 * Wraps the account-area calls of ShoppingApiService so each one runs on RxJava's io scheduler and
 * delivers on the Android main thread. Every method takes the caller's token and passes it to the
 * service unchanged. Calls that need extra fields either pack them into an ordered map or pass
 * them as plain arguments. The repository holds no state other than the single service instance
 * that all methods share.
 */
package com.melnorel.khcloudcomputer.me

import com.melnorel.khcloudcomputer.base.BaseData
import com.melnorel.khcloudcomputer.base.BaseDataList
import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.constant.ShoppingApiService
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.me.bean.CardListBean
import com.melnorel.khcloudcomputer.me.bean.CardRecordListBean
import com.melnorel.khcloudcomputer.me.bean.MessageBean
import com.melnorel.khcloudcomputer.me.bean.MessageDetailsBean
import com.melnorel.khcloudcomputer.me.bean.TopianBean
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.bean.WxPayInfoBean
import com.norveto.httputils.HttpUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Apart from the shared service field, the class holds no state, so one instance can serve any
 * number of concurrent requests.
 */
class MeRepository {
    /**
     * The service is created once for each repository, and every method below sends its request
     * through this same instance.
     */
    val service = HttpUtils.create(ShoppingApiService::class.java)

    fun getVerified(token: String, realName: String, identityCard: String): Observable<BaseData<String>> {
        // The map is a LinkedHashMap, so its entries iterate in insertion order, here identityCard
        // and then realName; values are typed Any, but only strings are put in.
        val map = LinkedHashMap<String, Any>()
        map.put("identityCard", identityCard)
        map.put("realName", realName)
        // subscribeOn moves the network work onto the io pool, and observeOn hands the results and
        // errors to the main thread so subscribers can touch views; every method in this class
        // applies the same pair.
        return service.getVerified(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRealTimeData(token: String): Observable<BaseData<UserInfoDto>> {
        return service.getRealTimeData(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getGameLately(token: String): Observable<BaseDataList<GamesBean>> {
        return service.getGameLately(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The base64 string goes to the service as a direct argument rather than inside a map, in the
     * same way as the token.
     */
    fun getTupian(token: String, base64: String): Observable<BaseData<TopianBean>> {
        return service.getTupian(token, base64)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both fields are forwarded as given, with no check for empty content or an empty imagesUrl.
     */
    fun addFeedback(token: String,content:String,imagesUrl:String): Observable<BaseData<String>> {
        val map = LinkedHashMap<String, Any>()
        map.put("content", content)
        map.put("imagesUrl", imagesUrl)
        return service.addFeedback(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRechargerCardList(token: String): Observable<BaseDataList<CardListBean>> {
        return service.getRechargerCardList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRechargerCardRecordList(token: String): Observable<BaseDataList<CardRecordListBean>> {
        return service.getRechargerCardRecordList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This call and getAliPay send the same single "id" key but differ in their result type: a
     * WxPayInfoBean here and a bare String there.
     */
    fun getWeixinPay(token: String,id:String): Observable<BaseData<WxPayInfoBean>> {
        val map = LinkedHashMap<String, Any>()
        map.put("id", id)
        return service.getWeixinPay(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAliPay(token: String,id:String): Observable<BaseData<String>> {
        val map = LinkedHashMap<String, Any>()
        map.put("id", id)
        return service.getAliPay(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * pageNum and pageSize are taken as strings and put into the map unchanged, so for example "1"
     * and "20" are sent as text, not as numbers.
     */
    fun getMessageList(token: String,pageNum:String,pageSize:String): Observable<BaseData<BaseListData<MessageBean>>> {
        val map = LinkedHashMap<String, Any>()
        map.put("pageNum", pageNum)
        map.put("pageSize", pageSize)
        return service.getMessageList(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only the token is sent, so the call carries no notice ids of its own.
     */
    fun getOneButtonRead(token: String): Observable<BaseData<String>> {
        return service.getOneButtonRead(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The single noticeId entry is the key for the detail lookup, which comes back as a
     * MessageDetailsBean.
     */
    fun getNoticeDetail(token: String,noticeId:String): Observable<BaseData<MessageDetailsBean>> {
        val map = LinkedHashMap<String, Any>()
        map.put("noticeId", noticeId)
        return service.getNoticeDetail(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The count arrives as an Int inside BaseData, and this method passes it on without any
     * change.
     */
    fun getUnreadCount(token: String): Observable<BaseData<Int>> {
        return service.getUnreadCount(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
