/*
 * Holds helpers shared by the home tests. Api makes blocking backend calls, by default with the
 * token that the last Backend.signIn stored, so a test can set up backend state that the app then
 * sees. gameInstalled and topTexts are a wait and a read on AppHost.
 */
package com.melnorel.khcloudcomputer.home

import android.view.View
import android.view.ViewGroup
import app.plugin.update.GameSdk
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.constant.ShoppingApiService
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.httputils.HttpUtils
import java.time.LocalDate

/** Waits until MyApplication's init has installed the game plugin (stubs/welink_game) and the SDK holds its game. */
fun AppHost.gameInstalled(): AppHost = until { GameSdk.getInstance().game != null }

/** Backend calls a test makes as the signed-in user (or with another user's [token]). */
object Api {
    /**
     * A new service on each access. Every call here blocks the test thread through blockingFirst.
     */
    private val service get() = HttpUtils.create(ShoppingApiService::class.java)
    /**
     * Weights for the 17 leading digits of the ID number.
     */
    private val W = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    /** Real-name verification with a valid ID number of an adult or of a ten-year-old. */
    fun verify(adult: Boolean, token: String = PreferenceUtils.getToken()) {
        // 17 characters: "110101", a four-digit year and "0307123". The child's year is the
        // current year minus 10.
        val body = "110101" + (if (adult) 1990 else LocalDate.now().year - 10) + "0307123"
        // For the adult body the weighted sum is 174, and 174 % 11 = 9 picks '3', the character at
        // index 9 of the table below.
        val sum = body.indices.sumOf { (body[it] - '0') * W[it] }
        // blockingFirst waits for the answer, which is not checked.
        service.getVerified(token, mapOf("realName" to "张三", "identityCard" to body + "10X98765432"[sum % 11])).blockingFirst()
    }

    /** Game authorisation on [node]; the answer (status 1 = granted, else queued). */
    fun authorise(gameId: String, node: String, token: String = PreferenceUtils.getToken()) =
        service.getGameAuthParameter(token, mapOf("gameId" to gameId, "node" to node)).blockingFirst().data!!

    /**
     * Opens the bill for an authorised session; its data carries the bill number the tests use.
     */
    fun beginBill(sessionId: String, token: String = PreferenceUtils.getToken()) =
        service.getBeginBill(token, mapOf("sessionId" to sessionId)).blockingFirst().data!!

    fun collect(gameId: String) = service.postGameCollect(PreferenceUtils.getToken(), mapOf("gameId" to gameId)).blockingFirst()

    fun releaseAuth(token: String) = service.getGameAuthRemove(token).blockingFirst()

    /**
     * The tests read status success as an open bill and fail as none.
     */
    fun billCheck() = service.getUseBillCheck(PreferenceUtils.getToken()).blockingFirst()

    /** Ends the user's open bill, which frees its node's seat. */
    fun endBill() {
        // Without an open bill nothing is sent.
        billCheck().data?.billNo?.let { service.getEndBill(PreferenceUtils.getToken(), mapOf("billNo" to it)).blockingFirst() }
    }
}

/** Texts shown in the newest window (a popup over the activity, or the activity). */
fun AppHost.topTexts(): List<String> = texts(windows().first())
