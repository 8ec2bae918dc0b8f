/*
 * Handles the login view's requests: it asks UserRepository for codes and logins, and on a success
 * status it stores session values in PreferenceUtils before telling the view. Each login path
 * writes the token on success (the WeChat path only for data status 2), while nickname and head
 * image are cleared or set depending on the path. Requests that fail at transport level reach only
 * empty error handlers, so the view hears nothing.
 */
package com.melnorel.khcloudcomputer.user.presenter

import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.user.UserRepository
import com.melnorel.khcloudcomputer.user.contract.LoginContract
import com.melnorel.khcloudcomputer.utils.PreferenceUtils

class LoginPresenter : LoginContract.Presenter {
    private var view: LoginContract.View? = null

    private var repository = UserRepository()

    override fun getCode(phone: String, verifyCode: String) {
        repository.getCode(phone, verifyCode)
            .subscribe({
                view?.setCode(it.message)
            }, {

            })
    }

    override fun getImagCode() {
        // No request is made here; the view is handed the image address, built from the base URL
        // plus this path, and loads it itself.
        view?.setImagCode(Constant.baseUrl + "cloud/android/user/user/verification-code")
    }

    override fun getLogin(
        phone: String,
        code: String,
        loginport: Int,
        imei: String,
        oaid: String,
        source: String,
        ua: String,
    ) {
        repository.getLogin(phone, code, loginport, imei, oaid, source, ua)
            .subscribe({
                if (it.status == "success") {
                    // Nickname and head image are blanked so that values saved by an earlier
                    // WeChat login do not carry over to this phone account.
                    PreferenceUtils.putNickName("")
                    PreferenceUtils.putHeadImg("")
                    PreferenceUtils.putToken(it.data)
                    PreferenceUtils.putCellphone(phone)
                    view?.setLoginSuccess()
                } else {
                    view?.loginError(it.message)
                }
            }, {

            })

    }

    override fun getWeixinLogin(wxTokenBean: String, nickname: String, imageUrl: String) {
        repository.getWeixinLogin(wxTokenBean, nickname, imageUrl)
            .subscribe({
                if (it.status == "success") {
                    // Nickname and head image are saved before the data status is checked; any
                    // status other than 1 or 2, or null data, leaves the view uncalled.
                    PreferenceUtils.putNickName(nickname)
                    PreferenceUtils.putHeadImg(imageUrl)
                    if (it.data?.status == 1) {
                        view?.setWeixinLogin(wxTokenBean, nickname, imageUrl)
                    } else if (it.data?.status == 2) {
                        // Status 2 carries the login token inside data, unlike the other logins,
                        // where data itself is the token.
                        PreferenceUtils.putToken(it.data?.token)
                        view?.setLoginSuccess()
                    }
                } else {
                    view?.loginError(it.message)
                }
            }, {

            })
    }

    override fun jgLogin(
        loginTokenVerify: String,
        loginport: String,
        imei: String,
        oaid: String,
        source: String,
        ua: String
    ) {
        repository.jgLogin(loginTokenVerify, loginport, imei, oaid, source, ua)
            .subscribe({
                if (it.status == "success") {
                    PreferenceUtils.putNickName("")
                    PreferenceUtils.putHeadImg("")
                    PreferenceUtils.putToken(it.data)
                    view?.setLoginSuccess()
                } else {
                    view?.loginError(it.message)
                }
            }, {

            })
    }

    override fun attchView(view: LoginContract.View) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }
}
