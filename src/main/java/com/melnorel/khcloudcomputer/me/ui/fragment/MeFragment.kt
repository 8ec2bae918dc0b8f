/*
 * initView binds the views and click listeners, and initData sets up the horizontal recent-games
 * list. Each onResume redraws the header from PreferenceUtils. Only when a token is stored does it
 * ask the two presenters for fresh user info, recent games and the unread count. Replies arrive
 * through setUserInfo, setGameLately and setUnreadCount. Failures from either presenter land in
 * error, where code -2 ends the session. Every entry is gated on the token: without one, any tap
 * opens the login screen.
 */
package com.melnorel.khcloudcomputer.me.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.contract.InfoContract
import com.melnorel.khcloudcomputer.me.contract.MeContract
import com.melnorel.khcloudcomputer.me.presenter.InfoPresenter
import com.melnorel.khcloudcomputer.me.presenter.MePresenter
import com.melnorel.khcloudcomputer.me.ui.activity.AboutUsActivity
import com.melnorel.khcloudcomputer.me.ui.activity.FeedbackActivity
import com.melnorel.khcloudcomputer.me.ui.activity.MessageActivity
import com.melnorel.khcloudcomputer.me.ui.activity.PersonalCenterActivity
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeActivity
import com.melnorel.khcloudcomputer.me.ui.activity.SettingActivity
import com.melnorel.khcloudcomputer.me.ui.adapter.BeenPlayingRecentlyAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.melnorel.khcloudcomputer.utils.PreferenceUtils

/**
 * 我的: the user's header (→ personal centre), recently played games, the unread-message badge and the
 * entries to recharge, messages, feedback, settings and about us. Everything is re-read on resume.
 */
class MeFragment : BaseFragment(), MeContract.View, InfoContract.View, View.OnClickListener {

    /**
     * MePresenter serves recent games and the unread count, and InfoPresenter serves user info.
     * Both report failures through the one error method.
     */
    private lateinit var presenter: MeContract.Presenter
    private lateinit var presenterInfo: InfoContract.Presenter
    private lateinit var adapter: BeenPlayingRecentlyAdapter
    /**
     * The adapter is given this very list, so setGameLately edits it in place and never assigns a
     * new one.
     */
    private val gameList = arrayListOf<GamesBean>()

    private lateinit var ivHead: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvUnread: TextView
    private lateinit var tvNoGame: TextView
    private lateinit var rvBeenPlaying: RecyclerView

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = MePresenter()
        presenter.attchView(this)
        presenterInfo = InfoPresenter()
        presenterInfo.attchView(this)

        ivHead = contentView.findViewById(R.id.iv_head)
        tvName = contentView.findViewById(R.id.tv_name)
        tvPhone = contentView.findViewById(R.id.tv_phone)
        tvUnread = contentView.findViewById(R.id.tv_unread)
        tvNoGame = contentView.findViewById(R.id.tv_no_game)
        rvBeenPlaying = contentView.findViewById(R.id.rv_been_playing)
        // All six entries share one onClick, which checks for a token before dispatching by id.
        for (id in intArrayOf(R.id.ll_user, R.id.rl_recharge, R.id.rl_message, R.id.rl_feedback, R.id.rl_setting, R.id.rl_about_us)) {
            contentView.findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun initData() {
        // Created here rather than in initView because it needs the shared gameList and a context.
        adapter = BeenPlayingRecentlyAdapter(requireContext(), gameList, R.layout.item_been_playing)
        rvBeenPlaying.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvBeenPlaying.adapter = adapter
        // position indexes gameList directly, and the game id is passed as a string.
        adapter.setOnItemClickListener { _, position, _ ->
            GameDetailsActivity.toGameDetailsActivity(requireContext(), gameList[position].id.toString(), PreferenceUtils.getUserId())
        }
    }

    override fun onResume() {
        super.onResume()
        val token = PreferenceUtils.getToken()
        // Falls back to a default display name when no nickname is stored.
        tvName.text = PreferenceUtils.getNickName().ifEmpty { "开嘿云电脑用户" }
        GlideUtils.loadHead(ivHead, PreferenceUtils.getHeadImg())
        // With no token, the fragment shows the login prompt and sends no requests. The recent
        // list and badge keep whatever they last showed.
        if (TextUtils.isEmpty(token)) {
            tvPhone.text = "点击登录"
            return
        }
        // The stored phone is shown at once. setUserInfo may replace it with the server's value.
        tvPhone.text = PreferenceUtils.getCellphone()
        // The three requests are independent, and each reply updates only its own part of the
        // screen.
        presenterInfo.getRealTimeData(token)
        presenter.getGameLately(token)
        presenter.getUnreadCount(token)
    }

    override fun onClick(v: View?) {
        // The token is checked on every tap, so even the user header leads to login when signed
        // out.
        if (TextUtils.isEmpty(PreferenceUtils.getToken())) {
            startActivity(LoginActivity::class.java)
            return
        }
        when (v?.id) {
            R.id.ll_user -> startActivity(PersonalCenterActivity::class.java)
            R.id.rl_recharge -> startActivity(RechargeActivity::class.java)
            R.id.rl_message -> startActivity(MessageActivity::class.java)
            R.id.rl_feedback -> startActivity(FeedbackActivity::class.java)
            R.id.rl_setting -> startActivity(SettingActivity::class.java)
            R.id.rl_about_us -> startActivity(AboutUsActivity::class.java)
        }
    }

    /**
     * A null list is treated as empty, which shows the "no game" label.
     */
    override fun setGameLately(list: List<GamesBean>?) {
        gameList.clear()
        list?.let { gameList.addAll(it) }
        tvNoGame.visibility = if (gameList.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    override fun setUnreadCount(data: Int?) {
        val count = data ?: 0
        tvUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Example: a count of 150 shows "99+", and 0 or null hides the badge. The text is still
        // set while the badge is hidden.
        tvUnread.text = if (count > 99) "99+" else count.toString()
    }

    override fun setUserInfo(data: UserInfoDto?) {
        // Only the phone is used, and a null phone leaves the stored one on screen.
        data?.phone?.let { tvPhone.text = it }
    }

    override fun error(code: Int, msg: String) {
        // Code -2 clears stored preferences and closes every tracked screen, then opens login from
        // the host Activity if the fragment still has one. The toast is shown in every case.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            activity?.let { startActivity(Intent(it, LoginActivity::class.java)) }
        }
        showToast(msg)
    }

    override fun onDestroy() {
        presenter.detachView()
        presenterInfo.detachView()
        super.onDestroy()
    }
}
