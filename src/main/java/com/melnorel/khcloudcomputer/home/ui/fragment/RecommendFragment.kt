/*
 * Builds the recommend tab of the home page: a square banner carousel, a two-column grid of hot
 * games, a horizontal row of newest games and a vertical, paged list of other games. initView
 * creates the presenter and finds the views, and initData must run after it because it uses them
 * to bind each list to its adapter and request the banner, the top games and the first page of
 * other games with the stored token. The presenter answers through setBanner, setTopGames,
 * setTopOtherGames and error, which refill the shared lists and notify the adapters. Each scroll
 * offset is passed to the parent HomeFragment and kept, so its header style can be restored when
 * the tab is shown again.
 */
package com.melnorel.khcloudcomputer.home.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.home.bean.BannerBean
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.home.bean.TopGamesData
import com.melnorel.khcloudcomputer.home.contract.RecommendContract
import com.melnorel.khcloudcomputer.home.presenter.RecommendPresenter
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.home.ui.adapter.GGamesAdapter
import com.melnorel.khcloudcomputer.home.ui.adapter.HGamesAdapter
import com.melnorel.khcloudcomputer.home.ui.adapter.VGamesAdapter
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.melnorel.khcloudcomputer.widget.BannerView
import com.norveto.basic.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.picasso.Picasso

/**
 * 推荐
 */
class RecommendFragment():BaseFragment(),RecommendContract.View {

    /** The Home page that holds this one; the system re-creates a saved page without it, and onAttach gives it. */
    lateinit var homeFragment: HomeFragment

    /**
     * Gives the parent directly when the page is built in code.
     */
    constructor(homeFragment: HomeFragment) : this() {
        this.homeFragment = homeFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeFragment = parentFragment as HomeFragment
    }

    /**
     * Created and attached in initView, and detached in onDetach.
     */
    lateinit var presenter: RecommendContract.Presenter

    /**
     * Filled from the hot field of the top games answer.
     */
    private lateinit var topGamesAdapter: GGamesAdapter
    private val hotGamesList =ArrayList<GamesData>() //热门更多游戏

    /**
     * Filled from the lastest field of the top games answer.
     */
    private lateinit var newArrivalAdapter: HGamesAdapter
    private val newArrivalList=ArrayList<GamesData>() //最新游戏

    private lateinit var otherGamesAdapter: VGamesAdapter
    private val otherGamesList=ArrayList<GamesData>() //其他游戏

    private lateinit var nsvhome: NestedScrollView
    /**
     * Written by the scroll listener and read by setUserVisibleHint.
     */
    var scrollY=0 //距离顶部距离

    lateinit var token:String

    private lateinit var smartrefreshLayout: SmartRefreshLayout
    private lateinit var rvTopGames: RecyclerView
    private lateinit var rvNewArrival: RecyclerView
    private lateinit var rvOtherGames: RecyclerView


    /**
     * When the tab becomes visible, the header is restored from the last offset: at 0 the gradient
     * is recovered, and any positive offset, such as 50 or 300, sets the gradient.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            if (scrollY<=0){
                homeFragment.setGradientRecover()
            }else if (scrollY in 1..120){
                homeFragment.setGradient()
            }else{
                homeFragment.setGradient()
            }
        }
    }

    override fun initData() {
        token=PreferenceUtils.getToken()
        //设置热门更多游戏
        setTopGamesRV()
        //设置最新游戏列表
        setNewArrivalRV()
        //设置其他游戏列表
        setOtherGamesRV()

        // The listener is set only after initView has found nsvhome.
        nsvhome.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int,oldScrollX: Int, oldScrollY: Int) {
                this@RecommendFragment.scrollY=scrollY
                homeFragment.setTextStyle(scrollY)
            }
        })
        // Each answer fills only its own list, so the answers may arrive in any order.
        presenter.getBanner(token, 3)
        presenter.getTopGames(token)
        presenter.getTopOtherGames(token,page.toString(),pageSize.toString())
        // Pull-to-refresh is off, so only load-more at the bottom fetches data.
        smartrefreshLayout.setEnableRefresh(false)
        // The page is raised before the request. The first load-more asks for page 2 with size 10,
        // and setTopOtherGames appends the result.
        smartrefreshLayout.setOnLoadMoreListener { refreshLayout ->
            page ++
            loadingMore = true
            // The token is read again here instead of using the one captured when initData ran.
            val token = PreferenceUtils.getToken()
            presenter.getTopOtherGames(token,page.toString(),pageSize.toString())
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = RecommendPresenter()
        presenter.attchView(this)

        smartrefreshLayout =contentView.findViewById(R.id.smartrefresh_layout)
        rvTopGames =contentView.findViewById(R.id.rv_top_games)
        rvNewArrival=contentView.findViewById(R.id.rv_new_arrival)
        rvOtherGames=contentView.findViewById(R.id.rv_other_games)
        nsvhome=contentView.findViewById(R.id.nsv_home)
        bv_banner=contentView.findViewById(R.id.bv_banner)
        //轮播图宽高均为屏幕宽度
        val display = activity?.windowManager?.defaultDisplay
        // Width and height are both the display width, which makes the banner square. Without an
        // activity, params stays null.
        val params = display?.let { RelativeLayout.LayoutParams(it.width, (display.width)) }
        bv_banner.setLayoutParams(params)
    }

    private lateinit var bv_banner: BannerView
    // Picasso 2.71828 is made from a context with its Builder (Picasso.with(context) is gone)
    private val picasso by lazy { Picasso.Builder(bv_banner.context.applicationContext).build() }

    /**
     * The image URLs follow listBannerBean in order, so a clicked position indexes both lists.
     */
    val listBanner = ArrayList<String>()
    val listBannerBean = ArrayList<BannerBean>()
    private fun setBannerData(imgs:List<String>?){
        // A null or empty list leaves the carousel unchanged, but the click listener below is
        // still set.
        if (!imgs.isNullOrEmpty()){
            bv_banner.initBannerData(imgs.size) { position, view ->
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                picasso.load(imgs[position]).into(view)
            }
        }
        bv_banner.setOnItemClickListener {
            // A bannerUrl (the link) containing "http", matched without regard to case, opens in
            // the web view. Otherwise the banner's game opens.
            if(listBannerBean[it].bannerUrl.toString().contains("http",true)){
                activity?.let { it1 ->
                    WebViewActivity.toWebView(it1,listBannerBean[it].bannerUrl.toString(),"",
                        ""
                    )
                }
            }else{
                activity?.let { it1 ->
                    GameDetailsActivity.toGameDetailsActivity(it1,listBannerBean[it].gameId.toString(),
                        PreferenceUtils.getUserId())
                }
            }
        }

    }

    private fun setOtherGamesRV() {
        // The adapter shares otherGamesList, so changes made by setTopOtherGames appear after
        // notifyDataSetChanged.
        otherGamesAdapter= activity?.let { VGamesAdapter(it, otherGamesList, R.layout.item_other_games) }!!
        rvOtherGames.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        rvOtherGames.adapter=otherGamesAdapter
        // The clicked position is mapped back to its list entry to get the game id.
        otherGamesAdapter.setOnItemClickListener { v, position, datas -> goGameDetails(otherGamesList[position].id.toString()) }
    }

    private fun setNewArrivalRV() {
        newArrivalAdapter= activity?.let { HGamesAdapter(it, newArrivalList, R.layout.item_h_games) }!!
        rvNewArrival.layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        rvNewArrival.adapter=newArrivalAdapter
        newArrivalAdapter.setOnItemClickListener { v, position, datas -> goGameDetails(newArrivalList[position].id.toString()) }
    }

    private fun setTopGamesRV() {
        topGamesAdapter= activity?.let { GGamesAdapter(it,hotGamesList, R.layout.item_g_games) }!!
        // Two columns per row.
        val manager = GridLayoutManager(activity,2)
        rvTopGames.layoutManager = manager
        rvTopGames.adapter=topGamesAdapter
        topGamesAdapter.setOnItemClickListener { v, position, datas -> goGameDetails(hotGamesList[position].id.toString()) }
    }

    private fun goGameDetails(gameId:String){
        // Does nothing once the fragment has no activity.
        activity?.let { GameDetailsActivity.toGameDetailsActivity(it,gameId, PreferenceUtils.getUserId()) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }
    override fun onDetach() {
        // Releases the view that was attached in initView.
        presenter.detachView()
        super.onDetach()
    }
    /**
     * Replaces the whole banner set and rebuilds the URL list from each materialUrl.
     */
    override fun setBanner(data: MutableList<BannerBean>?) {
        listBannerBean.clear()
        if (data != null) {
            listBannerBean.addAll(data)
        }
        listBanner.clear()
        for (item in listBannerBean){
            listBanner.add(item.materialUrl.toString())
        }
        setBannerData(listBanner)
    }
    private var page=1
    private var pageSize=10
    private var loadingMore = false
    override fun setTopGames(data: TopGamesData?) {
        // Both lists are replaced. A null answer or a null field leaves that list empty.
        newArrivalList.clear()
        if (data != null) {
            data.lastest?.let { newArrivalList.addAll(it) }
        }
        newArrivalAdapter.notifyDataSetChanged()
        hotGamesList.clear()
        if (data != null) {
            data.hot?.let { hotGamesList.addAll(it) }
        }
        topGamesAdapter.notifyDataSetChanged()
    }

    override fun setTopOtherGames(data: MutableList<GamesData>?) {
        // Stops the load-more spinner and clears the flag. Pages are only appended and never
        // cleared, so the list grows page by page.
        smartrefreshLayout.finishLoadMore()
        loadingMore = false
        if (data != null) {
            otherGamesList.addAll(data)
        }
        otherGamesAdapter.notifyDataSetChanged()
    }

    override fun error(code: Int, msg: String) {
        smartrefreshLayout.finishLoadMore()
        // Only a failed load-more rolls the page back. If page 3 fails, page becomes 2, and the
        // next load-more asks for 3 again. Errors from the banner or top games requests leave the
        // page unchanged.
        if (loadingMore) {
            page--
            loadingMore = false
        }
        // Every error, whatever its source, shows the message as a toast when an activity is
        // present.
        activity?.let { ToastUtils.showToast(it,msg) }
    }
}
