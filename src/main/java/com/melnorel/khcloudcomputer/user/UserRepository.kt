/*
 * Wraps each user request of ShoppingApiService: every method packs its arguments into a string
 * map, calls the matching service method and returns the Observable, set to run on an io thread
 * and to deliver on the Android main thread. Nothing is sent until a caller subscribes, and the
 * class keeps no state beyond its service object. The presenters subscribe and read status,
 * message and data from the BaseData result, so they can touch their views straight from the
 * callbacks.
 */
package com.melnorel.khcloudcomputer.user

import com.melnorel.khcloudcomputer.base.BaseData
import com.melnorel.khcloudcomputer.constant.ShoppingApiService
import com.melnorel.khcloudcomputer.user.bean.WxAuthDto
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.httputils.HttpUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRepository {

    /**
     * Built once per repository; each presenter in this package creates its own UserRepository, so
     * each one holds its own service.
     */
    val service = HttpUtils.create(ShoppingApiService::class.java)

    fun getCode(
        phone: String,
        verifyCode: String
    ): Observable<BaseData<String>> {
        // linkedMapOf keeps insertion order, so the parameters reach the service in the order
        // listed here; the same holds for every map below.
        val map = linkedMapOf(
            "phone" to phone,
            "verifyCode" to verifyCode
        )
        // subscribeOn moves the call off the main thread and observeOn brings the result back to
        // it; the same pair closes each method.
        return service.getCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getBindSmsCode(phone: String): Observable<BaseData<String>> {
        val map = linkedMapOf(
            "phone" to phone
        )
        return service.getBindSmsCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun getLogin(
        phone: String,
        code: String,
        loginport: Int,
        imei: String,
        oaid: String,
        source: String,
        ua: String
    ): Observable<BaseData<String>> {
        // The map only holds strings, so the Int loginport is turned into text; for example 2
        // becomes "2".
        val map = linkedMapOf(
            "phone" to phone,
            "code" to code,
            "loginport" to loginport.toString(),
            "imei" to imei,
            "oaid" to oaid,
            "source" to source,
            "ua" to ua
        )
        return service.getLogin(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun jgLogin(
        loginTokenVerify: String,
        loginport: String,
        imei: String,
        oaid: String,
        source: String,
        ua: String
    ): Observable<BaseData<String>> {
        val map = linkedMapOf(
            "loginTokenVerify" to loginTokenVerify,
            "loginport" to loginport.toString(),
            "imei" to imei,
            "oaid" to oaid,
            "source" to source,
            "ua" to ua
        )
        return service.jgLogin(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }



    fun getWeixinLogin(
        unionId: String,
        nickname: String,
        imageUrl: String
    ): Observable<BaseData<WxAuthDto>> {
        val map = linkedMapOf(
            "unionId" to unionId,
            "wxName" to nickname.toString(),
            "wxImageUrl" to imageUrl
        )
        // Unlike weixinBind, which gets its token from the caller, this request sends the token
        // currently stored in PreferenceUtils.
        return service.getWeixinLogin(PreferenceUtils.getToken(),map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun weixinBind(
        token:String,
        unionId: String,
        wxName: String,
        wxImageUrl: String
    ): Observable<BaseData<String>> {
        val map = linkedMapOf(
            "unionId" to unionId,
            "wxName" to wxName.toString(),
            "wxImageUrl" to wxImageUrl
        )
        return service.weixinBind(token,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }



    fun bind(
        phone: String,
        code: String,
        unionId: String,
        wxName: String,
        wxImageUrl: String,
        loginPort: String,
        imei: String,
        oaid: String,
        source: String,
        ua: String
    ): Observable<BaseData<String>> {
        // The key here is loginPort with a capital P, whereas getLogin and jgLogin send loginport.
        val map = linkedMapOf(
            "phone" to phone,
            "code" to code.toString(),
            "unionId" to unionId,
            "wxName" to wxName,
            "wxImageUrl" to wxImageUrl,
            "loginPort" to loginPort,
            "imei" to imei,
            "oaid" to oaid,
            "source" to source,
            "ua" to ua,
        )
        return service.bind(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }




}
