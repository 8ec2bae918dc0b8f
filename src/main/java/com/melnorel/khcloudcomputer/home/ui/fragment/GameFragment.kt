/*
 * Shows a paged, pull-to-refresh list of games for the id given to the constructor, fetched
 * through GamePresenter. initView creates the presenter and finds the views, and initData must run
 * after it, since it builds the adapter and sends the first request for page 1. The presenter
 * answers through setGames, noData or error, and each of them ends the refresh and load-more
 * animations. The adapter reads the fragment's own list, while page and isRefresh tell each answer
 * whether to replace or extend the rows.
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

class GameFragment : BaseFragment, GameContract.View {
    private lateinit var rvGame: RecyclerView
    private lateinit var tvNoData: TextView
    private lateinit var smartrefreshLayout: SmartRefreshLayout
    private lateinit var presenter: GameContract.Presenter
    private lateinit var adapter: NewGameAdapter
    /**
     * This is the same instance the adapter reads, so it is changed in place and never reassigned.
     */
    private var list = ArrayList<GamesBean>()
    /**
     * True from a pull-to-refresh until its answer arrives, telling setGames to replace the rows
     * instead of appending.
     */
    private var isRefresh = false
    private var page = 1
    private var pageSize = 10
    /**
     * Sent with every getGames request; stays empty when the system uses the no-argument
     * constructor.
     */
    var id: String = ""

    /** For the system, which re-creates a saved fragment through it. */
    constructor() : super()

    constructor(id: String) : super() {
        this.id = id
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game
    }

    override fun initData() {
        setGameRecyclerView()
        presenter.getGames(
            PreferenceUtils.getToken(),
            "", id, page.toString(), pageSize.toString()
        )
        smartrefreshLayout.setOnRefreshListener {
            isRefresh = true
            page = 1
            presenter.getGames(
                PreferenceUtils.getToken(), "", id,
                page.toString(), pageSize.toString()
            )
        }
        smartrefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; error() rolls it back so a retry asks for
            // the same page.
            page++
            presenter.getGames(
                PreferenceUtils.getToken(), "", id,
                page.toString(), pageSize.toString()
            )
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = GamePresenter()
        presenter.attchView(this)
        rvGame = contentView.findViewById(R.id.rv_game)
        smartrefreshLayout = contentView.findViewById(R.id.smartrefresh_layout)
        tvNoData = contentView.findViewById(R.id.tv_no_data)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy();
    }

    override fun error(code: Int, msg: String) {
        // Code -2 clears the stored preferences, closes every collected activity and opens
        // LoginActivity.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }
        // Undoes the page++ of a failed load-more; during a refresh page is already 1 and stays
        // so.
        if (page > 1) page--
        // A failed refresh keeps the rows shown, and load-more goes on after them.
        if (isRefresh) {
            isRefresh = false
            // Rounds the row count up to whole pages: 23 rows give (23 + 9) / 10 = 3, so the next
            // load-more asks for page 4; an empty list gives 1.
            page = maxOf(1, (list.size + pageSize - 1) / pageSize)
        }
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        activity?.let {
            ToastUtils.showToast(it, msg)
        }
    }

    override fun setGames(data: List<GamesBean>?) {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        // Only a non-empty answer touches the list; on a refresh the old rows are cleared first so
        // page 1 replaces them, otherwise the rows are appended.
        if (data!!.size > 0) {
            if (isRefresh) {
                isRefresh = false
                list.clear()
            }
            list.addAll(data)
            tvNoData.visibility = View.GONE
            rvGame.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Leaves list and page as they are, only swapping which view is visible.
     */
    override fun noData() {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        tvNoData.visibility = View.VISIBLE
        rvGame.visibility = View.GONE
    }


    private fun setGameRecyclerView() {
        adapter = NewGameAdapter(activity!!, list, R.layout.item_my_collection);
        rvGame.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvGame.adapter = adapter;
        // The click looks up the fragment's list by position, and that is the same list the
        // adapter shows.
        adapter.setOnItemClickListener { holder, position, data ->
            activity?.let {
                GameDetailsActivity.toGameDetailsActivity(
                    it,
                    list[position].id.toString(), PreferenceUtils.getUserId()
                )
            }
        }
    }


}
