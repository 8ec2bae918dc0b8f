package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.contract.GameLibraryContract

/**
 * Same pattern as the other presenters: callbacks go through the nullable view, and a stream error
 * reaches it as error with code 1.
 */
class GameLibraryPresenter : GameLibraryContract.Presenter {

    private var view: GameLibraryContract.View? = null

    private val repository = HomeRepository()

    override fun getGameDirectory(token: String) {
        repository.getGameDirectory(token).subscribe(
            {
                if (it.status == "success") {
                    view?.setGameDirectory(it.data)
                }else{
                    // With a null code, a failed response never reaches the view.
                    it.code?.let {codeInt->
                        view?.error(codeInt,it.message)
                    }
                }
            },
            {
                view?.error(1,"${it.message}")
            }
        )
    }
    /**
     * Must be called before getGameDirectory, or the result is dropped.
     */
    override fun attchView(view: GameLibraryContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
