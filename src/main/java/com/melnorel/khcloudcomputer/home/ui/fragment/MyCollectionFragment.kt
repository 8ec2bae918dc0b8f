/*
 * Shows the signed-in user's collected games in a paged list with pull-to-refresh and load-more,
 * asking MyCollectionContract.Presenter for each page with the stored token. initView creates the
 * presenter and finds the views, and initData then builds the adapter and refresh listeners on
 * those views. Becoming visible or resuming resets to page 1 and requests again. Each reply
 * arrives in setMyCollection, noData or error, and each of these ends both spinners. The list,
 * page and isRefresh fields link each request to its reply.
 */
package com.melnorel.khcloudcomputer.home.ui.fragment

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.contract.MyCollectionContract
import com.melnorel.khcloudcomputer.home.presenter.MyCollectionPresenter
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.home.ui.adapter.MyCollectionAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.basic.common.SimpleViewHolder
import com.norveto.basic.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 个人中心——我的收藏fragment
 */
class MyCollectionFragment() : BaseFragment(), MyCollectionContract.View {

    /** The Home page that holds this one; the system re-creates a saved page without it, and onAttach gives it. */
    lateinit var homeFragment: HomeFragment

    /**
     * Used when the page is created in code, so homeFragment is set before any attach.
     */
    constructor(homeFragment: HomeFragment) : this() {
        this.homeFragment = homeFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The page must be a child of a HomeFragment, or this cast throws.
        homeFragment = parentFragment as HomeFragment
    }

    lateinit var presenter: MyCollectionContract.Presenter

    /**
     * The adapter is built on this same instance, so it is changed in place and never reassigned,
     * or the rows would stop following it.
     */
    private val list = arrayListOf<GamesBean>()
    private var page = 1
    private var pageSize = 10
    private var isRefresh = false
    private lateinit var adapter: MyCollectionAdapter

    private lateinit var smartrefreshLayout: SmartRefreshLayout
    private lateinit var tvNoData: TextView
    private lateinit var rvMyCollection: RecyclerView

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Called with true when the page becomes visible; a visible page that also resumes sends
        // two first-page requests.
        if (isVisibleToUser) {
            //可见
            homeFragment.setGradient()
            list.clear()
            // Reloads from the first page.
            page = 1
            presenter.getMyCollection(PreferenceUtils.getToken(), page.toString(),pageSize.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the collection when the user returns from another screen, such
        // as game details.
        list.clear()
        page = 1
        presenter.getMyCollection(PreferenceUtils.getToken(), page.toString(),pageSize.toString())
    }

    override fun initData() {
        setMyCollectionRecyclerView()

        /** 下拉刷新 上拉加载 */
        smartrefreshLayout.setOnRefreshListener {
            isRefresh = true
            page =1
            presenter.getMyCollection(PreferenceUtils.getToken(), page.toString(),pageSize.toString())
        }
        smartrefreshLayout.setOnLoadMoreListener {
            // Incremented before the request; error() rolls it back so a retry asks for the same page.
            page++
            presenter.getMyCollection(PreferenceUtils.getToken(), page.toString(),pageSize.toString())
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = MyCollectionPresenter()
        presenter.attchView(this)

        rvMyCollection = contentView.findViewById(R.id.rv_my_collection)
        tvNoData = contentView.findViewById(R.id.tv_no_data)
        smartrefreshLayout = contentView.findViewById(R.id.smartrefresh_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_collection
    }

    /** 设置我的收藏RecyclerView */
    private fun setMyCollectionRecyclerView() {
        // Needs an attached activity; if activity is null, the !! throws.
        adapter = activity?.let {
            MyCollectionAdapter(
                it,
                list,
                R.layout.item_my_collection
            )
        }!!

        //设置LayoutManager
        rvMyCollection.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL,
            false
        )

        rvMyCollection.adapter = adapter
        adapter.setOnItemClickListener { holder: SimpleViewHolder,
                                         position: Int, data: GamesBean ->
            activity?.let {
                // Opens details for the tapped row's game id as text, with the stored user id.
                GameDetailsActivity.toGameDetailsActivity(
                    it, list[position].id.toString(),
                    PreferenceUtils.getUserId()
                )
            }
        }
    }

    override fun onDestroy() {
        // The view is released from the presenter before the fragment itself is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun setMyCollection(data: List<GamesBean>?) {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        // An empty reply leaves the list and the no-data text as they were; only noData shows the
        // empty text.
        if(data!!.isNotEmpty()){
            // A pull-to-refresh or any first-page reply replaces the list; load-more pages are appended.
            if(isRefresh || page == 1){
                list.clear()
                isRefresh = false
            }
            list.addAll(data)
            tvNoData.visibility = View.GONE
            rvMyCollection.visibility = View.VISIBLE
        }
        // Called even when nothing was added, so clears made elsewhere also redraw.
        adapter.notifyDataSetChanged()
    }

    override fun error(code: Int, msg: String) {
        // On code -2, the stored preferences are cleared, every collected activity is closed and
        // the login screen opens.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(
                Intent(
                    activity, LoginActivity::class.java
                )
            )
            activity?.finish()
        }
        // If load-more for page 3 fails, page drops back to 2, so the next pull asks for page 3
        // again.
        if (page > 1) page--
        // A failed refresh keeps the rows shown, and load-more goes on after them.
        if (isRefresh) {
            isRefresh = false
            // This sets page to the last page already shown: with 25 rows and pageSize 10, (25 +
            // 9) / 10 = 3. With no rows the result is 0, and maxOf raises it to 1.
            page = maxOf(1, (list.size + pageSize - 1) / pageSize)
        }
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        activity?.let {  ToastUtils.showToast(it,msg) }
    }

    override fun noData() {
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        // The list is only hidden here, not cleared, and the next non-empty reply shows it again.
        tvNoData.visibility = View.VISIBLE
        rvMyCollection.visibility = View.GONE
    }

}
