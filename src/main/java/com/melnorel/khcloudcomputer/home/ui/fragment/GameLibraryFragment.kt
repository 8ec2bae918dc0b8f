/*
 * Shows a vertical list of game directories and, in fl_fragment, a child page for the directory
 * that is chosen. initView creates the presenter, attaches it and finds the views. initData then
 * builds the adapter over the shared list and asks the presenter for directories with the saved
 * token. The presenter answers through setGameDirectory, which refills the list and opens the
 * first directory, or through error. Clicks on the list swap the child page, using NewGameFragment
 * for the directory named "排行榜" and GameFragment for any other.
 */
package com.melnorel.khcloudcomputer.home.ui.fragment

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.home.bean.GameDirectoryBean
import com.melnorel.khcloudcomputer.home.contract.GameLibraryContract
import com.melnorel.khcloudcomputer.home.presenter.GameLibraryPresenter
import com.melnorel.khcloudcomputer.home.ui.adapter.TypeAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.basic.util.ToastUtils

class GameLibraryFragment() : BaseFragment(), GameLibraryContract.View {

    /** The Home page that holds this one; the system re-creates a saved page without it, and onAttach gives it. */
    lateinit var homeFragment: HomeFragment

    /**
     * Sets homeFragment directly, but onAttach overwrites it with the parent fragment, so the
     * parent must be a HomeFragment or that cast throws.
     */
    constructor(homeFragment: HomeFragment) : this() {
        this.homeFragment = homeFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeFragment = parentFragment as HomeFragment
    }


    /**
     * The adapter and the click listener share this list, and setGameDirectory refills it in
     * place, so a clicked position always indexes the latest data.
     */
    private val list = ArrayList<GameDirectoryBean>()

    private lateinit var adapter: TypeAdapter
    private lateinit var fl_fragment: FrameLayout
    private lateinit var rv_type: RecyclerView
    lateinit var presenter: GameLibraryContract.Presenter
    override fun getLayoutId(): Int = R.layout.fragment_game_library


    /**
     * Each time this page becomes visible it asks the Home page to redraw its gradient, which
     * needs homeFragment to be set already.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            homeFragment.setGradient()
        }
    }


    /**
     * Relies on initView having run first, because it uses presenter and rv_type.
     */
    override fun initData() {
        setTypeRecyclerView()
        val token = PreferenceUtils.getToken()
        presenter.getGameDirectory(token)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = GameLibraryPresenter()
        presenter.attchView(this)

        rv_type = contentView.findViewById(R.id.rv_type)
        fl_fragment = contentView.findViewById(R.id.fl_fragment)
    }

    private fun setTypeRecyclerView() {
        // Throws if the fragment has no activity at this point.
        adapter = activity?.let { TypeAdapter(it, list, R.layout.item_type) }!!
        rv_type.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_type.adapter = adapter

        adapter.setOnItemClickListener { _, position, _ ->
            adapter.selectPosition(position)
            // Redraws every row so the highlight moves from the old selection to the new one.
            adapter.notifyDataSetChanged()
            // The ranking directory is shown with its own fragment
            if (list[position].directoryName == "排行榜") {
                // Each click replaces the fragment in fl_fragment; commitAllowingStateLoss lets
                // the change go through even after state has been saved.
                childFragmentManager.beginTransaction().replace(
                        R.id.fl_fragment,
                        NewGameFragment(list[position].id.toString())
                ).commitAllowingStateLoss()
            } else {
                childFragmentManager.beginTransaction().replace(
                        R.id.fl_fragment,
                        GameFragment(list[position].id.toString())
                ).commitAllowingStateLoss()
            }
        }

    }

    /**
     * Detaches the view before the fragment leaves its activity, so presenter results no longer
     * reach it.
     */
    override fun onDetach() {
        presenter.detachView()
        super.onDetach()
    }

    /**
     * A null result is handled like an empty one: the list is cleared, the adapter refreshed, and
     * no child page opens. Otherwise the first directory opens with its id as text, so id 5
     * becomes "5".
     */
    override fun setGameDirectory(data: List<GameDirectoryBean>?) {
        list.clear()
        if (data != null) {
            list.addAll(data)
        }
        adapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            return
        }
        if (list[0].directoryName == "排行榜") {
            childFragmentManager.beginTransaction().replace(
                    R.id.fl_fragment,
                    NewGameFragment(list[0].id.toString())
            ).commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().replace(
                    R.id.fl_fragment,
                    GameFragment(list[0].id.toString())
            ).commitAllowingStateLoss()
        }
    }

    /**
     * Code -2 clears the stored preferences, closes every activity that ActivityCollectorUtil
     * tracks and opens LoginActivity. The message is shown as a toast for any code.
     */
    override fun error(code: Int, msg: String) {
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }
        activity?.let { ToastUtils.showToast(it, msg) }
    }

}
