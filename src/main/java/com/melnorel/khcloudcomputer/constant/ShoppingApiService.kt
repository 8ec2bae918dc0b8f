/*
 * Declares the app's backend calls as a Retrofit interface, one method per endpoint, each
 * returning an RxJava Observable that carries the server's reply wrapper. Every map parameter is
 * marked @JvmSuppressWildcards so that Retrofit sees a plain Map<String, Object>; it rejects
 * parameter types that contain wildcards. Calls are grouped by area: sign-in, account, payment,
 * messages, catalogue, play authorisation and queue, and bills. The tests show the intended order
 * for play. First authorise a game on a node, then poll the queue or leave it, then begin and end
 * a bill, and read its state through the bill check.
 */
package com.melnorel.khcloudcomputer.constant

import com.melnorel.khcloudcomputer.base.BaseData
import com.melnorel.khcloudcomputer.base.BaseDataList
import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.cloudgaming.bean.BeginBillBean
import com.melnorel.khcloudcomputer.cloudgaming.bean.BillBean
import com.melnorel.khcloudcomputer.home.bean.BannerBean
import com.melnorel.khcloudcomputer.home.bean.BillCheckBean
import com.melnorel.khcloudcomputer.home.bean.GameDetailBean
import com.melnorel.khcloudcomputer.home.bean.GameDirectoryBean
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.home.bean.SdkMsgBean
import com.melnorel.khcloudcomputer.home.bean.SearchBean
import com.melnorel.khcloudcomputer.home.bean.TopGamesData
import com.melnorel.khcloudcomputer.me.bean.CardListBean
import com.melnorel.khcloudcomputer.me.bean.CardRecordListBean
import com.melnorel.khcloudcomputer.me.bean.MessageBean
import com.melnorel.khcloudcomputer.me.bean.MessageDetailsBean
import com.melnorel.khcloudcomputer.me.bean.TopianBean
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.bean.WxPayInfoBean
import com.melnorel.khcloudcomputer.user.bean.WxAuthDto
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app's backend, rooted at Constant.baseUrl. The session token travels in the "token" header;
 * reads send their parameters as a query, writes as a JSON body.
 */
interface ShoppingApiService {

    // ---- user: sign-in ----
    @POST("cloud/android/user/user/sms-code")
    fun getCode(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Same body shape as getCode, but a separate path, used when a phone number is bound rather
     * than signed in with.
     */
    @POST("cloud/android/user/user/bind-sms-code")
    fun getBindSmsCode(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Like the other sign-in calls here, it sends no token header, because the caller has no
     * session yet; the reply's data is a plain string.
     */
    @POST("cloud/android/user/user/login")
    fun getLogin(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Another tokenless sign-in variant; its reply also carries a plain string.
     */
    @POST("cloud/android/user/user/jg-login")
    fun jgLogin(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * The token is nullable, so this works both signed out and signed in; Retrofit leaves out a
     * header whose value is null.
     */
    @POST("cloud/android/user/user/wx-login")
    fun getWeixinLogin(@Header("token") token: String?, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<WxAuthDto>>

    /**
     * Unlike wx-login, binding needs a non-null token, so the caller must already hold a session.
     */
    @POST("cloud/android/user/user/wx-bind")
    fun weixinBind(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * No token header is sent, so any identification must travel in the body map.
     */
    @POST("cloud/android/user/user/bind")
    fun bind(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    // ---- user: account ----
    @POST("cloud/android/user/user/verified")
    fun getVerified(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Takes no parameters beyond the token and returns the signed-in user's record.
     */
    @GET("cloud/android/user/user/info")
    fun getRealTimeData(@Header("token") token: String): Observable<BaseData<UserInfoDto>>

    /**
     * Returns a list wrapper directly instead of a paged list inside the data wrapper.
     */
    @GET("cloud/android/user/game/lately")
    fun getGameLately(@Header("token") token: String): Observable<BaseDataList<GamesBean>>

    /**
     * The one write that is form-encoded: the image goes as a single base64 field, not as a JSON
     * body.
     */
    @FormUrlEncoded
    @POST("cloud/android/user/feedback/image")
    fun getTupian(@Header("token") token: String, @Field("base64") base64: String): Observable<BaseData<TopianBean>>

    /**
     * Feedback text goes as a JSON body; the image is uploaded on its own through getTupian.
     */
    @POST("cloud/android/user/feedback/add")
    fun addFeedback(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    // ---- recharge and payment ----
    @GET("cloud/android/pay/card/list")
    fun getRechargerCardList(@Header("token") token: String): Observable<BaseDataList<CardListBean>>

    /**
     * Like the card list, it has no paging parameters, so the whole record list comes back in one
     * reply.
     */
    @GET("cloud/android/pay/card/record")
    fun getRechargerCardRecordList(@Header("token") token: String): Observable<BaseDataList<CardRecordListBean>>

    /**
     * The data is a typed WeChat pay bean, while the Alipay call below returns its payment data as
     * a plain string.
     */
    @POST("cloud/android/pay/order/weixin")
    fun getWeixinPay(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<WxPayInfoBean>>

    /**
     * Same body map as getWeixinPay; only the path and the reply type differ.
     */
    @POST("cloud/android/pay/order/alipay")
    fun getAliPay(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    // ---- messages ----
    @GET("cloud/android/user/notice/list")
    fun getMessageList(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BaseListData<MessageBean>>>

    /**
     * A POST with no body: the token alone picks whose notices are marked read.
     */
    @POST("cloud/android/user/notice/read-all")
    fun getOneButtonRead(@Header("token") token: String): Observable<BaseData<String>>

    /**
     * Which notice to fetch goes in the query map, not in the path.
     */
    @GET("cloud/android/user/notice/detail")
    fun getNoticeDetail(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<MessageDetailsBean>>

    /**
     * The data is an Int count, not a string.
     */
    @GET("cloud/android/user/notice/unread-count")
    fun getUnreadCount(@Header("token") token: String): Observable<BaseData<Int>>

    // ---- catalogue ----
    @GET("cloud/android/index/banner")
    fun getBanner(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseDataList<BannerBean>>

    /**
     * Returns a single TopGamesData object, not a list.
     */
    @GET("cloud/android/index/top-games")
    fun getTopGames(@Header("token") token: String): Observable<BaseData<TopGamesData>>

    /**
     * Paged through the query map; the reply nests a paged list inside the data wrapper.
     */
    @GET("cloud/android/index/other-games")
    fun getTopOtherGames(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BaseListData<GamesData>>>

    /**
     * The tests' library shows four directory rows from this list.
     */
    @GET("cloud/android/game/directory/list")
    fun getGameDirectory(@Header("token") token: String): Observable<BaseDataList<GameDirectoryBean>>

    /**
     * Games of one directory, filtered and paged by the query map.
     */
    @GET("cloud/android/game/game/list")
    fun getGames(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BaseListData<GamesBean>>>

    /**
     * The game is chosen by the query map; the details screen loads it as soon as it opens.
     */
    @GET("cloud/android/game/game/detail")
    fun gameDetail(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<GameDetailBean>>

    /**
     * A paged list like getGames; an empty list shows the "no data" view on the favourites tab.
     */
    @GET("cloud/android/game/collect/list")
    fun getMyCollection(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BaseListData<GamesBean>>>

    /**
     * Adding a favourite uses a POST body, while removing one below sends its parameters as a
     * query on DELETE.
     */
    @POST("cloud/android/game/collect")
    fun postGameCollect(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * The same path as postGameCollect, but its parameters go in the query map because the request
     * has no body.
     */
    @DELETE("cloud/android/game/collect")
    fun deleteGameCollect(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Writes to the game area's feedback path, separate from the user feedback call above.
     */
    @POST("cloud/android/game/feedback")
    fun getInsertGameFeedback(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * Records a search term through a POST body.
     */
    @POST("cloud/android/game/search")
    fun getInsertGameSearch(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<String>>

    /**
     * The list of recorded search terms, sent with the token alone.
     */
    @GET("cloud/android/game/search/list")
    fun getGameSearchList(@Header("token") token: String): Observable<BaseDataList<SearchBean>>

    /**
     * Sends no parameters other than the token.
     */
    @DELETE("cloud/android/game/search")
    fun deleteGameSearch(@Header("token") token: String): Observable<BaseData<String>>

    // ---- play: game authorisation and queue ----
    @POST("cloud/android/game/auth/parameter")
    fun getGameAuthParameter(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<SdkMsgBean>>

    /**
     * Polled while waiting in the queue; the tests call it through the presenter's queueStartGame
     * to check once without waiting.
     */
    @GET("cloud/android/game/auth/line-up-status")
    fun getGameLineUpStatus(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<SdkMsgBean>>

    /**
     * Leaves the queue; the tests show the stored game token is then empty.
     */
    @POST("cloud/android/game/auth/line-sign-out")
    fun getGameLineSignOut(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<SdkMsgBean>>

    /**
     * Sends no body; the token alone picks the authorisation to remove.
     */
    @POST("cloud/android/game/auth/remove")
    fun getGameAuthRemove(@Header("token") token: String): Observable<BaseData<String>>

    // ---- play: bills and play-time limits ----
    @GET("cloud/android/bill/bill/check")
    fun getUseBillCheck(@Header("token") token: String): Observable<BaseData<BillCheckBean>>

    /**
     * Opens a bill for a session; after this, getUseBillCheck reports status "success" until the
     * bill ends.
     */
    @POST("cloud/android/bill/bill/begin")
    fun getBeginBill(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BeginBillBean>>

    /**
     * Ends the bill; afterwards getUseBillCheck reports status "fail".
     */
    @POST("cloud/android/bill/bill/end")
    fun getEndBill(@Header("token") token: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BillBean>>

    /**
     * Reads one bill order selected by the query map.
     */
    @GET("cloud/android/bill/bill/order")
    fun getUserUseBillOrder(@Header("token") token: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseData<BillBean>>

    /**
     * Sends only the token; the result is a plain string.
     */
    @GET("cloud/android/bill/limit/adopt")
    fun getLimitDateAdopt(@Header("token") token: String): Observable<BaseData<String>>

    /**
     * Returns an Int; nothing in this code says what unit it is in.
     */
    @GET("cloud/android/bill/limit/time")
    fun getlimitDateTime(@Header("token") token: String): Observable<BaseData<Int>>
}
