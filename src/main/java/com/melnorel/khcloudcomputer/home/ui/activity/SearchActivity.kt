/*
 * Game search screen that lists matching games, keeps a search history and takes user feedback,
 * all through a SearchContract presenter. initView binds the views and attaches the presenter, and
 * initData wires the listeners and asks for the stored history. Typing keeps a trimmed query in
 * gameText. The IME search key or a history tap searches and records the query. The presenter
 * answers through the View callbacks near the end, which refill the two backing lists and switch
 * which layouts are visible. Each search result triggers a fresh history load, so the history
 * strip stays in step with what was just searched.
 */
package com.melnorel.khcloudcomputer.home.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.bean.SearchBean
import com.melnorel.khcloudcomputer.home.contract.SearchContract
import com.melnorel.khcloudcomputer.home.presenter.SearchPresenter
import com.melnorel.khcloudcomputer.home.ui.adapter.SearchContentAdapter
import com.melnorel.khcloudcomputer.home.ui.adapter.SearchHistoryAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils
import java.util.Locale

/**
 * Serves as the contract's view: setGames, setGameSearchList, deleteGameSearch,
 * setInsertGameFeedback and error are the only ways presenter results reach the UI.
 */
class SearchActivity : BaseTitleActivity(), View.OnClickListener, SearchContract.View {

    private lateinit var ivBack: ImageView
    private lateinit var etGame: EditText
    private lateinit var rvSearchContent: RecyclerView
    /**
     * Backing list for search results; it is cleared and refilled in place rather than reassigned,
     * and every change is followed by notifyDataSetChanged.
     */
    private val searchContentList = ArrayList<GamesBean>()
    private lateinit var searchContentAdapter: SearchContentAdapter
    private lateinit var ivDel: ImageView
    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    /**
     * Backing list for the history strip, filled by setGameSearchList and emptied by
     * deleteGameSearch.
     */
    private val searchHistoryList = ArrayList<SearchBean>()
    private lateinit var rvSearchHistory: RecyclerView
    private lateinit var rlHistory: RelativeLayout
    private lateinit var ivDelete: ImageView
    private lateinit var llLayoutOne: LinearLayout
    private lateinit var llLayoutTwo: LinearLayout
    private lateinit var tvFeedback: TextView
    private lateinit var tvSubmit: TextView
    private lateinit var etFeedbackText: EditText
    private lateinit var etWeixinQq: EditText
    private lateinit var tvNum: TextView
    private lateinit var ivClosure: ImageView
    private lateinit var include: LinearLayout
    private lateinit var tv: TextView
    /**
     * Trimmed query used by the IME search action; null until the first edit, and "" once the
     * field is empty or holds only blanks.
     */
    private var gameText: String? = null

    /**
     * Created and attached in initView and detached in onDestroy; touching it before initView
     * throws, since it is lateinit.
     */
    lateinit var presenter: SearchContract.Presenter

    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_search)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // The presenter must be attached here because initData, which runs after this, sends a
        // request at once.
        presenter = SearchPresenter()
        presenter.attchView(this)

        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
            .statusBarDarkFont(true)
            .init()


        rvSearchContent = contentView.findViewById(R.id.rv_search_content)
        ivBack = contentView.findViewById(R.id.iv_back)
        etGame = contentView.findViewById(R.id.et_game)
        ivDel = contentView.findViewById(R.id.iv_del)
        rvSearchHistory = contentView.findViewById(R.id.rv_search_history)
        rlHistory = contentView.findViewById(R.id.rl_history)
        ivDelete = contentView.findViewById(R.id.iv_delete)
        llLayoutOne = contentView.findViewById(R.id.ll_layout_one)
        llLayoutTwo = contentView.findViewById(R.id.ll_layout_two)
        tvFeedback = contentView.findViewById(R.id.tv_feedback)
        tvSubmit = findViewById(R.id.tv_submit)
        etFeedbackText = findViewById(R.id.et_feedback_text)
        etWeixinQq = findViewById(R.id.et_weixin_qq)
        tvNum = findViewById(R.id.tv_num)
        ivClosure = findViewById(R.id.iv_closure)
        include = findViewById(R.id.include)
        tv = findViewById(R.id.tv)
    }

    override fun initData() {
        // The clear icon starts hidden, and the text watcher below shows it only while the field
        // has text.
        ivDel.visibility = View.GONE

        ivBack.setOnClickListener(this)
        ivClosure.setOnClickListener(this)
        ivDel.setOnClickListener(this)
        ivDelete.setOnClickListener(this)
        tvFeedback.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        tv.setOnClickListener(this)
        // Both adapters must exist before the text watcher is added, because its empty-text branch
        // calls searchContentAdapter.
        setSearchContentRV()
        setSearchHistoryRV()

        val token = PreferenceUtils.getToken()

        // The history loaded on open comes back through setGameSearchList.
        presenter.getGameSearchList(token)

        etGame.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(etGame.text.toString())) {
                    ivDel.visibility = View.VISIBLE
                } else {
                    ivDel.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trims characters with code 32 or below from both ends, the same rule as
                // String.trim. Example: "  abc " moves i from 0 to 2 and j from 5 to 4, so
                // gameText = "abc".
                if (!TextUtils.isEmpty(etGame.text.toString())) {
                    val str: CharSequence = etGame.text.toString()
                    var i = 0
                    var j = str.length - 1
                    var startFound = false
                    // The loop first advances i to the first non-blank character, then walks j
                    // back to the last one. Neither index crosses the other while a non-blank
                    // character remains.
                    while (if (i <= j) true else false) {
                        val ch = str[if (!startFound) i else j]
                        val isBlank = if (ch.code <= 32) true else false
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true
                            } else {
                                i++
                            }
                        } else {
                            if (!isBlank) {
                                break
                            } else {
                                j--
                            }
                        }
                    }
                    // j + 1 is the exclusive end. For all blanks, e.g. "   ", i ends at 3 and j at
                    // 2, giving "" while the field itself is not empty.
                    gameText = str.subSequence(i, j + 1).toString()
                } else {
                    // An empty field drops the old results and brings back the history row and the
                    // results layout, hiding the no-results layout.
                    gameText = ""
                    searchContentList.clear()
                    searchContentAdapter.notifyDataSetChanged()

                    rlHistory.visibility = View.VISIBLE
                    rvSearchHistory.visibility = View.VISIBLE
                    llLayoutOne.visibility = View.VISIBLE
                    llLayoutTwo.visibility = View.GONE
                }
            }
        })

        // Only IME_ACTION_SEARCH is consumed (true); any other action returns false and keeps the
        // default behaviour.
        etGame.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // A query that is empty after trimming sends nothing, but the search key is
                    // still consumed.
                    if (!TextUtils.isEmpty(gameText)) {
                        gameText?.let {
                            val token = PreferenceUtils.getToken()
                            // The query is both searched and recorded. setGames then reloads the
                            // history, so the new entry appears in the strip.
                            presenter.getGames(
                                token,
                                it,
                                "0",
                                "1",
                                "20"
                            )
                            presenter.getInsertGameSearch(PreferenceUtils.getToken(), it)
                        }
                    }
                    true
                }
                else -> false
            }
        }

        etFeedbackText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length out of 50, e.g. 12 characters gives
                // "12/50". Only the label changes here; the text is not cut.
                tvNum.text = String.format(Locale.CHINA, "%d/50", s!!.length)
            }
        })
    }

    private fun setSearchHistoryRV() {
        searchHistoryAdapter =
            SearchHistoryAdapter(this, searchHistoryList, R.layout.item_search_history)

        val layoutManager = LinearLayoutManager(this)

        // History entries sit in one horizontal row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvSearchHistory.layoutManager = layoutManager

        rvSearchHistory.adapter = searchHistoryAdapter

        // Tapping an entry puts its text in the field, which also runs the watchers and updates
        // gameText and the clear icon. It then searches and records the entry. A null content does
        // nothing.
        searchHistoryAdapter.setOnItemClickListener { holder, position, data ->
            searchHistoryList[position].content?.let {
                etGame.setText(it)
                val token = PreferenceUtils.getToken()
                presenter.getGames(token, it, "0", "1", "20")
            }

            searchHistoryList[position].content?.let {
                val token = PreferenceUtils.getToken()
                presenter.getInsertGameSearch(token, it)
            }
        }
    }

    private fun setSearchContentRV() {
        searchContentAdapter =
            SearchContentAdapter(this, searchContentList, R.layout.item_search_content)

        val layoutManager = LinearLayoutManager(this)

        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvSearchContent.layoutManager = layoutManager

        rvSearchContent.adapter = searchContentAdapter

        // Opens the details screen with the tapped game's id as a string and the stored user id.
        searchContentAdapter.setOnItemClickListener { holder, position, data ->
            val gameId = searchContentList[position].id.toString()
            val userId = PreferenceUtils.getUserId()

            GameDetailsActivity.toGameDetailsActivity(this, gameId, userId)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_del -> {
                // Clearing the field fires afterTextChanged's empty branch, which restores the
                // history view.
                etGame.setText("")
            }
            R.id.iv_delete -> {
                val token = PreferenceUtils.getToken()
                // Only the server request is sent here; the local list is emptied later, in the
                // deleteGameSearch callback.
                presenter.deleteGameSearch(token)
            }
            R.id.tv_feedback -> {
                // Shows the inline feedback panel; iv_closure and tv hide it again.
                include.visibility = View.VISIBLE
            }
            R.id.tv_submit -> {
                //页面 提交
                if (TextUtils.isEmpty(etFeedbackText.text.toString())) {
                    com.norveto.basic.util.ToastUtils.showToast(this,"请输入反馈内容")
                    return
                }

                if (TextUtils.isEmpty(etWeixinQq.text.toString())) {
                    com.norveto.basic.util.ToastUtils.showToast(this,"请输入联系方式")
                    return
                }

                val token = PreferenceUtils.getToken()
                // On success setInsertGameFeedback shows the message and closes the whole screen.
                presenter.getInsertGameFeedback(
                    token,
                    etFeedbackText.text.toString(),
                    etWeixinQq.text.toString()
                )
            }

            R.id.iv_closure -> {
                // Hiding the panel also clears both fields, and through the watcher this resets
                // the counter to "0/50".
                include.visibility = View.GONE

                etFeedbackText.setText("")
                etWeixinQq.setText("")
            }
            R.id.tv -> {
                include.visibility = View.GONE

                etFeedbackText.setText("")
                etWeixinQq.setText("")
            }
        }
    }

    /**
     * 设置popupwindow
     */
    private fun setPopupWindow() {
        // Builds a separate popup with its own feedback form, whose views are distinct from the
        // activity's inline panel fields.
        val mLayoutInflater = LayoutInflater.from(this)
        val pView = mLayoutInflater.inflate(R.layout.layout_game_feedback, null)

        val tvSubmit = pView.findViewById<TextView>(R.id.tv_submit)
        val etFeedbackText = pView.findViewById<EditText>(R.id.et_feedback_text)
        val etWeixinQq = pView.findViewById<EditText>(R.id.et_weixin_qq)
        val tvNum = pView.findViewById<TextView>(R.id.tv_num)
        val ivClosure = pView.findViewById<ImageView>(R.id.iv_closure)

        // -1 is MATCH_PARENT for width and height, so the popup fills the window. The last
        // argument makes it focusable, so its fields can take input.
        val pWindow = PopupWindow(pView, -1, -1, true)
        pWindow.apply {
            isTouchable = true
            isOutsideTouchable = true
            isClippingEnabled = false
            isFocusable = true

            softInputMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // ivBack serves only as the anchor that supplies the window token; the popup is
            // centred with no offset.
            showAtLocation(ivBack, Gravity.CENTER, 0, 0)
        }

        etFeedbackText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same n/50 counter as the inline panel, but bound to the popup's own views.
                tvNum.text = String.format(Locale.CHINA, "%d/50", s!!.length)
            }
        })

        tvSubmit.setOnClickListener {
            //pop中 提交
            if (TextUtils.isEmpty(etFeedbackText.text.toString())) {
                com.norveto.basic.util.ToastUtils.showToast(this,"请输入反馈内容")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etWeixinQq.text.toString())) {
                com.norveto.basic.util.ToastUtils.showToast(this,"请输入联系方式")
                return@setOnClickListener
            }
            if (com.melnorel.khcloudcomputer.utils.TextUtils.noContainsEmoji(etFeedbackText.text.toString()) && com.melnorel.khcloudcomputer.utils.TextUtils.noContainsEmoji(
                    etWeixinQq.text.toString()
                )
            ) {
                com.norveto.basic.util.ToastUtils.showToast(this,"请先去除表情符号！")
            } else {
                val token = PreferenceUtils.getToken()
                presenter.getInsertGameFeedback(
                    token,
                    etFeedbackText.text.toString(),
                    etWeixinQq.text.toString()
                )
            }

            // The popup closes after either branch of the emoji check, whether or not feedback was
            // sent.
            pWindow.dismiss()
        }

        ivClosure.setOnClickListener {
            pWindow.dismiss()
        }
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from holding this view once the
        // activity is gone.
        presenter.detachView()
        super.onDestroy()
    }

    override fun error(code: Int, msg: String) {
        // Code -2 clears stored preferences, finishes every tracked activity and opens
        // LoginActivity; the toast below still shows msg for every code.
        when (code) {
            -2 -> {
                PreferenceUtils.cleanPre()
                ActivityCollectorUtil.finishAllActivity()
                startActivity(Intent(this, LoginActivity::class.java))

                finish()
            }

        }

        com.norveto.basic.util.ToastUtils.showToast(this,msg)
    }

    override fun setGames(list: MutableList<GamesBean>?) {
        // The list must be non-null, or the !! throws. A non-empty list replaces the results and
        // hides the history. An empty one shows the no-results layout but keeps the old results in
        // the list.
        if (list!!.size > 0) {
            llLayoutOne.visibility = View.VISIBLE
            llLayoutTwo.visibility = View.GONE
            rlHistory.visibility = View.GONE
            rvSearchHistory.visibility = View.GONE

            searchContentList.clear()
            searchContentList.addAll(list)
            searchContentAdapter.notifyDataSetChanged()
        } else {
            llLayoutOne.visibility = View.GONE
            llLayoutTwo.visibility = View.VISIBLE
        }

        // The history is reloaded after every search result, whether the list is empty or not.
        val token = PreferenceUtils.getToken()
        presenter.getGameSearchList(token)
    }

    override fun setInsertGameFeedback(msg: String) {
        com.norveto.basic.util.ToastUtils.showToast(this,msg)

        finish()
    }

    /**
     * A null data leaves the history empty rather than keeping the old entries.
     */
    override fun setGameSearchList(data: MutableList<SearchBean>?) {
        searchHistoryList.clear()
        data?.let { searchHistoryList.addAll(it) }
        searchHistoryAdapter.notifyDataSetChanged()
    }

    override fun deleteGameSearch() {
        // Runs after the server confirms the clear, so the strip empties only when the request
        // succeeds.
        searchHistoryList.clear()
        searchHistoryAdapter.notifyDataSetChanged()
    }
}
