/*
 * Shows a paged list of games for the given id, asking GamePresenter for ten at a time with the
 * user's token. initView has to run before initData, since it builds the presenter and finds the
 * views that initData and its listeners use. The fields page, isRefresh and list are shared
 * between the refresh and load-more listeners and the presenter callbacks setGames, noData and
 * error. Those callbacks stop both spinners and update the rows the adapter shows. Tapping a row
 * opens the details of that row's game.
 */
package com.melnorel.khcloudcomputer.home.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.contract.GameContract
import com.melnorel.khcloudcomputer.home.presenter.GamePresenter
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.home.ui.adapter.NewGameAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.basic.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * id is sent as the third argument of every getGames call.
 */
class NewGameFragment(var id: String) : BaseFragment() ,GameContract.View{

    private lateinit var rvNewGame:RecyclerView
    private lateinit var smartrefreshLayout:SmartRefreshLayout
    private lateinit var tvNoData:TextView
    private lateinit var adapter: NewGameAdapter
    /**
     * These are the rows loaded so far. setGames appends to it, or clears it first on a refresh,
     * and the click listener looks up a game by its position in it.
     */
    private var list = arrayListOf<GamesBean>()
    private var page = 1
    private var pageSize = 10
    /**
     * This is true from a pull-to-refresh until its answer arrives, so setGames knows to drop the
     * old rows before adding page 1.
     */
    private var isRefresh = false
    private lateinit var presenter:GameContract.Presenter

    /** For the system, which re-creates a saved fragment through it. */
    constructor() : this("")

    override fun initData() {
        setNewGameRecyclerView()
        // The first load is not a refresh, so its page is appended to the empty list.
        presenter.getGames(PreferenceUtils.getToken(),"",id,page.toString(),pageSize.toString())
        smartrefreshLayout.setOnRefreshListener {
            isRefresh = true
            page = 1
            presenter.getGames(PreferenceUtils.getToken(),"",id,page.toString(),pageSize.toString())
        }
        smartrefreshLayout.setOnLoadMoreListener{
            // The page advances before the request; error() rolls it back so a retry asks for the
            // same page.
            page += 1
            presenter.getGames(PreferenceUtils.getToken(),"",id,page.toString(),pageSize.toString())
        }
    }

    private fun setNewGameRecyclerView(){
        adapter = NewGameAdapter(activity!!,list, R.layout.item_my_collection)
        rvNewGame.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        rvNewGame.adapter = adapter
        adapter.setOnItemClickListener { _, position, _ ->
            activity?.let { GameDetailsActivity.toGameDetailsActivity(it, list[position].id.toString(), PreferenceUtils.getUserId()) }
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = GamePresenter()
        presenter.attchView(this)
        rvNewGame = contentView.findViewById(R.id.rv_new_game)
        smartrefreshLayout = contentView.findViewById(R.id.smartrefresh_layout)
        tvNoData = contentView.findViewById(R.id.tv_no_data)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_game
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * A code of -2 clears the stored preferences, finishes every activity and opens the login
     * screen; the rest of the method still runs.
     */
    override fun error(code: Int, msg: String) {
        if (code == -2){
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }
        // This undoes the load-more increment. On a refresh, page is already 1, so nothing changes
        // here.
        if (page > 1) page--
        // A failed refresh keeps the rows shown, and load-more goes on after them.
        if (isRefresh) {
            isRefresh = false
            // Rounding up, 25 rows give (25 + 9) / 10 = 3, and the next load-more asks for page 4.
            // An empty list gives 0, which is raised to 1.
            page = maxOf(1, (list.size + pageSize - 1) / pageSize)
        }
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        activity?.let { ToastUtils.showToast(it,msg) }
    }

    override fun setGames(data: List<GamesBean>?) {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        // An empty page leaves both list and isRefresh unchanged, so a refresh that returns
        // nothing keeps the old rows.
        if (data?.size!! > 0){
            if (isRefresh){
                list.clear()
                isRefresh = false
            }
            list.addAll(data!!)
            tvNoData.visibility = View.GONE
            rvNewGame.visibility = View.VISIBLE
        }
        // The adapter is redrawn even when nothing was added.
        adapter.notifyDataSetChanged()
    }

    /**
     * Comes only when the directory has no games at all (pages == 0); a page past the end comes to
     * error() as 没有更多数据, so loaded rows are not hidden by it.
     */
    override fun noData() {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        tvNoData.visibility = View.VISIBLE
        rvNewGame.visibility = View.GONE
    }
}
