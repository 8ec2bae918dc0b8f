/*
 * Three page fragments sit in a ViewPager, and their tab TextViews are kept in the same order. A
 * tab tap sets the pager item, and every page change goes through selectTab, whatever caused it.
 * selectTab restyles the tabs, sets the pager's top padding and reapplies the stored bar alpha.
 * applyTitle is the one place that paints the bar, tab and search-icon colours. It stores the
 * alpha in titleAlpha, so a tab switch keeps the bar's current look. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.melnorel.khcloudcomputer.home.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.base.BaseFragmentAdapter
import com.melnorel.khcloudcomputer.home.contract.HomeContract
import com.melnorel.khcloudcomputer.home.presenter.HomePresenter
import com.melnorel.khcloudcomputer.home.ui.activity.SearchActivity
import com.melnorel.khcloudcomputer.widget.CustomViewPager

/**
 * 首页: the pages 推荐 / 游戏库 / 我的收藏 under a title bar with the search entry. The bar lies over the
 * recommend page's banner: transparent with white text at the top (setGradientRecover), turning white with dark
 * text as the page scrolls (setTextStyle) and fully white on the other pages (setGradient), which are laid out
 * below the bar.
 */
class HomeFragment : BaseFragment(), HomeContract.View, View.OnClickListener {

    private lateinit var presenter: HomeContract.Presenter
    private lateinit var vpHome: CustomViewPager
    private lateinit var llTitle: LinearLayout
    private lateinit var ivSearch: ImageView
    private lateinit var tabs: List<TextView>
    /**
     * Page order here must match the order of tabs and the indexes used in onClick.
     */
    private val list = ArrayList<Fragment>()
    /**
     * Index of the selected page. applyTitle reads it to give only the selected tab the darker
     * colour.
     */
    private var current = 0
    /** 0: transparent bar, white text; 255: white bar, dark text. */
    private var titleAlpha = 0

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = HomePresenter()
        presenter.attchView(this)
        vpHome = contentView.findViewById(R.id.vp_home)
        llTitle = contentView.findViewById(R.id.ll_home_title)
        ivSearch = contentView.findViewById(R.id.iv_search)
        tabs = listOf(
            contentView.findViewById(R.id.tv_recommend),
            contentView.findViewById(R.id.tv_game_library),
            contentView.findViewById(R.id.tv_my_collection)
        )
    }

    override fun initData() {
        tabs.forEach { it.setOnClickListener(this) }
        ivSearch.setOnClickListener(this)

        // Each page is handed this fragment. setTextStyle, setGradient and setGradientRecover are
        // public so that code outside this class can drive the bar.
        list.add(RecommendFragment(this))
        list.add(GameLibraryFragment(this))
        list.add(MyCollectionFragment(this))
        vpHome.setScanScroll(false)
        vpHome.adapter = BaseFragmentAdapter(childFragmentManager, list)
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // one.
        vpHome.offscreenPageLimit = 2
        vpHome.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // ViewPager does not call onPageSelected for the initial item, so the first page is styled
        // by hand.
        selectTab(0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Setting currentItem fires onPageSelected only when the page actually changes. That
            // is how taps reach selectTab.
            R.id.tv_recommend -> vpHome.currentItem = 0
            R.id.tv_game_library -> vpHome.currentItem = 1
            R.id.tv_my_collection -> vpHome.currentItem = 2
            R.id.iv_search -> startActivity(SearchActivity::class.java)
        }
    }

    private fun selectTab(position: Int) {
        current = position
        // only the recommend page runs under the bar
        vpHome.setPadding(0, if (position == 0) 0 else llTitle.layoutParams.height, 0, 0)
        tabs.forEachIndexed { i, tv ->
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (i == position) 20f else 16f)
            tv.paint.isFakeBoldText = i == position
        }
        // This reuses the last alpha rather than resetting it. Leaving the recommend page
        // therefore keeps its gradient until setGradient is called.
        applyTitle(titleAlpha)
    }

    /** The bar over the banner: transparent, white text. */
    fun setGradientRecover() {
        applyTitle(0)
    }

    /** The bar as on a plain page: white, dark text. */
    fun setGradient() {
        applyTitle(255)
    }

    /** Follows the recommend page's scroll: clear at the top, white from 120 px down. */
    fun setTextStyle(scrollY: Int) {
        when {
            scrollY <= 0 -> setGradientRecover()
            // Integer scaling example: scrollY 60 gives 60*255/120 = 127, which is still white
            // text. scrollY 61 gives 129, which switches to dark text.
            scrollY < GRADIENT_DISTANCE -> applyTitle(scrollY * 255 / GRADIENT_DISTANCE)
            else -> setGradient()
        }
    }

    private fun applyTitle(alpha: Int) {
        titleAlpha = alpha
        val ctx = llTitle.context
        // The colour is pure white with only the alpha varying, from clear (0) to opaque (255).
        llTitle.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        // Dark text starts at alpha 128. At 127 the text stays white, so the switch happens about
        // halfway through the fade.
        val dark = alpha > 127
        val white = ContextCompat.getColor(ctx, R.color.white)
        tabs.forEachIndexed { i, tv ->
            tv.setTextColor(
                when {
                    !dark -> white
                    i == current -> ContextCompat.getColor(ctx, R.color.color_333333)
                    else -> ContextCompat.getColor(ctx, R.color.color_999999)
                }
            )
        }
        ivSearch.setColorFilter(if (dark) ContextCompat.getColor(ctx, R.color.color_333333) else white)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Scroll distance, in pixels, over which the bar fades from clear to opaque.
         */
        private const val GRADIENT_DISTANCE = 120
    }
}
