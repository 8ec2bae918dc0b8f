/*
 * Fetches the user's data through MeRepository and, on a "success" status, stores the user id in
 * PreferenceUtils before passing the data to the attached view; any other status reports the
 * server's code and message.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.contract.InfoContract
import com.melnorel.khcloudcomputer.utils.PreferenceUtils

class InfoPresenter : InfoContract.Presenter {
    private var view: InfoContract.View? = null
    private var repository = MeRepository()

    override fun getRealTimeData(token: String) {
        repository.getRealTimeData(token)
            .subscribe({data ->
                if (data.getStatus() == "success"){
                    // If getData() is null, the stored id is the text "null", because calling
                    // toString on a null value in Kotlin yields that string.
                    PreferenceUtils.putUserId(data.getData()?.id.toString())
                    view?.setUserInfo(data.getData())
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            },{  })
    }

    override fun attchView(view: InfoContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
