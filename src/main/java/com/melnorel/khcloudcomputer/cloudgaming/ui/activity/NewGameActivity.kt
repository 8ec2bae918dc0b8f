/*
 * One play session runs on three main-thread timers. delayPoll starts in initData, billPoll starts
 * in startBilling, and the one-shot timeUp is armed by setLimitDateTime. Every way out goes
 * through leave, which sets leaving, drops all pending timers, exits the SDK and finishes. The
 * presenter callbacks fill billNo, usedTimes and tolalTimes, which showTimes and the exit popup
 * render. beginBilling, setBeginBill and endGame all check leaving, so replies that come in after
 * the user has left start nothing new.
 */
package com.melnorel.khcloudcomputer.cloudgaming.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldanex.bridge.listener.ResutCallBackListener
import com.eldanex.bridge.listener.WLCGListener
import com.eldanex.gamesdk.WLCGConfig
import com.eldanex.gamesdk.gamecontrol.view.CloudGameJoystickView
import com.google.gson.Gson
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.cloudgaming.bean.BeginBillBean
import com.melnorel.khcloudcomputer.cloudgaming.bean.BillBean
import com.melnorel.khcloudcomputer.cloudgaming.bean.GameSettingBean
import com.melnorel.khcloudcomputer.cloudgaming.contract.GameingContract
import com.melnorel.khcloudcomputer.cloudgaming.presenter.GameingPresenter
import com.melnorel.khcloudcomputer.cloudgaming.ui.adapter.GameSettingAdapter
import com.melnorel.khcloudcomputer.home.bean.NodeListBean
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeActivity
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.DataUtils
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.LogUtils
import com.norveto.basic.util.ToastUtils

/**
 * The game screen. GameDetailsActivity starts it with the game's start message (SDKMSG), the node code
 * (NODEID), the game's list id (GAMEID), the session (SESSIONID), the time left before the start (TOLALTIMES,
 * minutes) and, when an open bill is resumed, TYPE = true with its BILLNO. The stream runs in containerView
 * through WLCGConfig.startGame; the loading image (IMAGEURL) covers it until the SDK reports the start. Then a
 * new game begins a bill, a resumed one keeps its own; the bill is polled every minute for the time used and left,
 * the game ends when the server closes the bill or the minutes the server allows have passed, and leaving ends
 * the bill. The settings panel (rl_setting) sets picture quality, frame rate, the on-screen pad and the video
 * scaling, and its menu offers text input, exit and recharge.
 */
class NewGameActivity : BaseTitleActivity(), GameingContract.View, View.OnClickListener {

    /**
     * The bill is polled once a minute and the node delay every ten seconds.
     */
    companion object {
        private const val BILL_POLL_MS = 60_000L
        private const val DELAY_POLL_MS = 10_000L
    }

    private lateinit var containerView: FrameLayout
    private lateinit var gamepad: CloudGameJoystickView
    private lateinit var loadding: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var netDelay: TextView
    private lateinit var netDelayInfo: TextView
    private lateinit var dataDelay: TextView
    private lateinit var tvUseTime: TextView
    private lateinit var rlSetting: RelativeLayout
    private lateinit var testText: EditText
    private lateinit var include: View
    private lateinit var tvTime: TextView
    private lateinit var tvTolaltimes: TextView
    private lateinit var rvSetting: RecyclerView
    private lateinit var sections: List<LinearLayout>
    private lateinit var qualityViews: List<TextView>
    private lateinit var fpsViews: List<TextView>
    private lateinit var padViews: List<TextView>
    private lateinit var screenViews: List<TextView>

    /**
     * Created and attached in initView before any request; detached in onDestroy so late replies
     * find no view.
     */
    private lateinit var presenter: GameingContract.Presenter
    /**
     * Shared with GameSettingAdapter, so it is refilled in place rather than replaced.
     */
    private val settingList = ArrayList<GameSettingBean>()

    private var imageUrl: String? = null
    /**
     * A missing extra becomes an empty string. nodeId is also the key that showDelay looks for in
     * the SDK's node list.
     */
    private var nodeId = ""
    private var gameId = ""
    private var sessionId = ""
    private var sdkMsg = ""
    /**
     * True only when TYPE was set. Together with a non-empty billNo, it makes beginBilling skip
     * creating a new bill.
     */
    private var resumeBill = false
    /**
     * Empty means no open bill: endGame then leaves at once and billPoll sends nothing. It is
     * cleared when the server reports the bill closed or confirms its end.
     */
    private var billNo = ""
    /** Minutes of play time left, as last known. */
    private var tolalTimes: Int? = null
    /** Minutes charged on this bill so far. */
    private var usedTimes = 0
    /**
     * Set once by leave and never reset. It stops billing, ending and a second exit from starting
     * after the user has left.
     */
    private var leaving = false
    /**
     * Holds the most recent exit popup, so leave can dismiss it before finishing.
     */
    private var exitPopup: PopupWindow? = null

    /**
     * Runs billPoll, delayPoll and timeUp on the main thread; leave and onDestroy clear every
     * pending post with one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Asks for the bill's usage once immediately and then every BILL_POLL_MS. The chain keeps
     * reposting even while billNo is empty, until leave or onDestroy removes it.
     */
    private val billPoll = object : Runnable {
        override fun run() {
            if (billNo.isNotEmpty()) presenter.getUserUseBillOrder(PreferenceUtils.getToken(), billNo)
            handler.postDelayed(this, BILL_POLL_MS)
        }
    }
    /**
     * Same self-reposting pattern every DELAY_POLL_MS. It starts in initData, before the stream is
     * up.
     */
    private val delayPoll = object : Runnable {
        override fun run() {
            measureDelay()
            handler.postDelayed(this, DELAY_POLL_MS)
        }
    }
    /**
     * Goes through endGame rather than leave, so an open bill gets an end request before the
     * screen closes.
     */
    private val timeUp = Runnable {
        ToastUtils.showToast(this, "可游戏时间已用完")
        endGame()
    }

    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_game_view)
    }

    override fun initParams() {
        imageUrl = intent.getStringExtra("IMAGEURL")
        nodeId = intent.getStringExtra("NODEID") ?: ""
        gameId = intent.getStringExtra("GAMEID") ?: ""
        sessionId = intent.getStringExtra("SESSIONID") ?: ""
        sdkMsg = intent.getStringExtra("SDKMSG") ?: ""
        resumeBill = intent.getBooleanExtra("TYPE", false)
        billNo = intent.getStringExtra("BILLNO") ?: ""
        // Read as a Serializable and cast. A missing extra leaves it null, which shows as "--"
        // until the server reports the minutes.
        tolalTimes = intent.getSerializableExtra("TOLALTIMES") as Int?
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // Keeps the screen awake and full-screen for the whole session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        presenter = GameingPresenter()
        presenter.attchView(this)

        containerView = contentView.findViewById(R.id.containerView)
        gamepad = contentView.findViewById(R.id.gamepad)
        loadding = contentView.findViewById(R.id.loadding)
        progressBar = contentView.findViewById(R.id.progressBar)
        netDelay = contentView.findViewById(R.id.net_delay)
        netDelayInfo = contentView.findViewById(R.id.net_delay_info)
        dataDelay = contentView.findViewById(R.id.data_delay)
        tvUseTime = contentView.findViewById(R.id.tv_use_time)
        rlSetting = contentView.findViewById(R.id.rl_setting)
        testText = contentView.findViewById(R.id.test_text)
        include = contentView.findViewById(R.id.include)
        tvTime = include.findViewById(R.id.tv_time)
        tvTolaltimes = include.findViewById(R.id.tv_tolaltimes)
        rvSetting = include.findViewById(R.id.rv_settting)
        // Order matches menu positions 0–3, so the settings menu can show section i for position
        // i.
        sections = listOf(
            include.findViewById<LinearLayout>(R.id.ll_image_quality_adjustment),
            include.findViewById<LinearLayout>(R.id.ll_frame_rate_adjustment),
            include.findViewById<LinearLayout>(R.id.ll_handle_switch),
            include.findViewById<LinearLayout>(R.id.ll_full_screen_toggle)
        )
        // Index plus one is the bitrate level sent to the SDK: tv_image_quality_adjustment1
        // through 4 give levels 1 through 4.
        qualityViews = listOf(
            include.findViewById<TextView>(R.id.tv_image_quality_adjustment1),
            include.findViewById<TextView>(R.id.tv_image_quality_adjustment2),
            include.findViewById<TextView>(R.id.tv_image_quality_adjustment3),
            include.findViewById<TextView>(R.id.tv_image_quality_adjustment4)
        )
        fpsViews = listOf(
            include.findViewById<TextView>(R.id.tv_frame_rate_adjustment1),
            include.findViewById<TextView>(R.id.tv_frame_rate_adjustment2)
        )
        // Index 0 shows the on-screen pad and index 1 hides it.
        padViews = listOf(include.findViewById<TextView>(R.id.tv_handle_switch1), include.findViewById<TextView>(R.id.tv_handle_switch4))
        screenViews = listOf(
            include.findViewById<TextView>(R.id.tv_full_screen_toggle1),
            include.findViewById<TextView>(R.id.tv_full_screen_toggle2)
        )
    }

    override fun initData() {
        // The panel background and every option button all go to onClick.
        rlSetting.setOnClickListener(this)
        (qualityViews + fpsViews + padViews + screenViews).forEach { it.setOnClickListener(this) }
        setSettingRecyclerView()
        // IME_NULL covers the Enter key of a hardware keyboard, as well as the soft keyboard's
        // done and send actions.
        testText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_NULL) {
                sendText()
                true
            } else {
                false
            }
        }
        // Shows the minutes from the intent before any bill data arrives.
        showTimes()

        // The loading image and spinner cover containerView until startGameSuccess hides them.
        loadding.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        Glide.with(this).load(imageUrl).into(loadding)

        // Both SDK callbacks move their work onto the UI thread with runOnUiThread.
        WLCGConfig.startGame(this, containerView, 0, sdkMsg, object : WLCGListener {
            // A start failure goes through endGame, so a resumed bill with a billNo is ended on
            // the server before leaving.
            override fun startGameError(code: Int, errorCode: String?, msg: String?) {
                runOnUiThread {
                    LogUtils.e("NewGameActivity", "startGameError $code $errorCode $msg")
                    ToastUtils.showToast(this@NewGameActivity, msg ?: "游戏启动失败($code)")
                    endGame()
                }
            }

            // Billing starts only after the stream is reported up, never at launch.
            override fun startGameSuccess() {
                runOnUiThread {
                    loadding.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    beginBilling()
                }
            }
        })
        // Delay polling begins at once and does not wait for the game to start.
        handler.post(delayPoll)
    }

    /** Once the stream is up: a new game begins its bill, a resumed one polls its open bill. */
    private fun beginBilling() {
        // Covers the user leaving before the SDK reported the start, so no bill is begun after
        // exit.
        if (leaving) return
        // A resumed session with a known bill number reuses that bill; otherwise the server is
        // asked to begin one.
        if (resumeBill && billNo.isNotEmpty()) {
            startBilling()
        } else {
            presenter.getBeginBill(PreferenceUtils.getToken(), sessionId, nodeId, gameId, sdkMsg)
        }
    }

    private fun startBilling() {
        // Removing the poll before posting it keeps a single chain even if startBilling runs
        // twice. The first poll goes out immediately, and getlimitDateTime then arms timeUp.
        handler.removeCallbacks(billPoll)
        handler.post(billPoll)
        presenter.getlimitDateTime(PreferenceUtils.getToken())
    }

    private fun setSettingRecyclerView() {
        // Cleared first so a repeated call does not duplicate the entries.
        settingList.clear()
        settingList.addAll(DataUtils.getGameSetting())
        val adapter = GameSettingAdapter(this, settingList, R.layout.item_setting_game)
        // Lays the entries out four per row.
        rvSetting.layoutManager = GridLayoutManager(this, 4)
        rvSetting.adapter = adapter
        // DataUtils' order: 画质调整, 帧数调整, 手柄切换, 全屏切换, 输入文字, 退出游戏, 充值
        adapter.setOnItemClickListener { _, position, _ ->
            when (position) {
                // Keeps only the matching section visible; for example, position 1 leaves only the
                // frame-rate section showing.
                0, 1, 2, 3 -> sections.forEachIndexed { i, section ->
                    section.visibility = if (i == position) View.VISIBLE else View.GONE
                }
                // Hides the panel and focuses an emptied text field with the soft keyboard up;
                // sendText takes over when an accepted IME action fires.
                4 -> {
                    include.visibility = View.GONE
                    testText.setText("")
                    testText.requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(testText, InputMethodManager.SHOW_IMPLICIT)
                }
                // The panel is hidden before the exit popup so the two never show together.
                5 -> {
                    include.visibility = View.GONE
                    showExitPopup()
                }
                // Recharge opens over the game; neither the stream nor the bill is ended.
                6 -> startActivity(Intent(this, RechargeActivity::class.java))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Toggles the panel. Opening it always restores all four sections, undoing any
            // narrowing chosen from the menu.
            R.id.rl_setting -> {
                if (include.visibility == View.VISIBLE) {
                    include.visibility = View.GONE
                } else {
                    sections.forEach { it.visibility = View.VISIBLE }
                    include.visibility = View.VISIBLE
                }
            }
            R.id.tv_image_quality_adjustment1, R.id.tv_image_quality_adjustment2,
            R.id.tv_image_quality_adjustment3, R.id.tv_image_quality_adjustment4 -> {
                // Example: the third quality view has index 2, which gives level 3.
                val level = qualityViews.indexOf(v) + 1
                // The SDK's return value is only logged; the highlight changes regardless.
                LogUtils.e("NewGameActivity", "bitrate level $level: " + WLCGConfig.setBitrateByLevel(level))
                select(qualityViews, v)
            }
            R.id.tv_frame_rate_adjustment1, R.id.tv_frame_rate_adjustment2 -> {
                // The first frame-rate view sets 30 fps and the second sets 60.
                WLCGConfig.setFps(if (v.id == R.id.tv_frame_rate_adjustment1) 30 else 60)
                select(fpsViews, v)
            }
            R.id.tv_handle_switch1, R.id.tv_handle_switch4 -> {
                // The pad is only shown or hidden locally; no SDK call is made.
                gamepad.visibility = if (v.id == R.id.tv_handle_switch1) View.VISIBLE else View.GONE
                select(padViews, v)
            }
            R.id.tv_full_screen_toggle1, R.id.tv_full_screen_toggle2 -> {
                // 1: the picture fills the screen, 0: it keeps its proportions
                WLCGConfig.setVideoScreen(if (v.id == R.id.tv_full_screen_toggle1) 1 else 0)
                select(screenViews, v)
            }
        }
    }

    /**
     * Paints the chosen view green and the rest of its group white. This colour is the only record
     * of the current choice.
     */
    private fun select(group: List<TextView>, chosen: View) {
        group.forEach {
            it.setTextColor(ContextCompat.getColor(this, if (it == chosen) R.color.color_57cd32 else R.color.white))
        }
    }

    /** Hands the typed text to the game and closes the keyboard. */
    private fun sendText() {
        val text = testText.text.toString()
        // Empty text sends nothing, but the field is cleared and the keyboard closed either way.
        if (text.isNotEmpty()) {
            WLCGConfig.sendMSGToGame(text)
        }
        testText.setText("")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(testText.windowToken, 0)
    }

    /** The delay to this game's node, measured by the SDK. */
    private fun measureDelay() {
        // Errors are only logged, so the last shown delay stays on screen until a later poll
        // succeeds.
        WLCGConfig.getNodeList(object : ResutCallBackListener {
            override fun succes(data: String?) {
                // Data that does not parse becomes null, which showDelay renders as "--".
                val nodes = try {
                    Gson().fromJson(data, NodeListBean::class.java)
                } catch (e: Exception) {
                    null
                }
                // The view update is moved to the main thread with runOnUiThread.
                runOnUiThread { showDelay(nodes) }
            }

            override fun error(code: Int, msg: String?) {
                LogUtils.e("NewGameActivity", "getNodeList $code $msg")
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showDelay(nodes: NodeListBean?) {
        // The SDK reply can arrive after finish has been called, when the views should no longer
        // change.
        if (isFinishing) return
        // Takes the first node whose nodeId equals this game's node. A null list, an empty list or
        // no match shows "--".
        val ping = nodes?.nodeResult?.firstOrNull { it.nodeId == nodeId }?.pingResult
        if (ping == null) {
            netDelay.text = "延迟：--"
            netDelayInfo.text = ""
        } else {
            netDelay.text = "延迟：${ping}ms"
            // Colour has two levels: below 75 ms it uses net_delay_color, otherwise textcolor3.
            netDelay.setTextColor(ContextCompat.getColor(this, if (ping < 75) R.color.net_delay_color else R.color.textcolor3))
            // Text has three bands. For example, 60 ms shows as good, 120 ms as fair and 200 ms as
            // poor.
            netDelayInfo.text = if (ping < 75) "网络良好" else if (ping < 150) "网络一般" else "网络较差"
        }
        // Blank when the SDK gives no bandwidth.
        dataDelay.text = nodes?.bandwidth?.let { "带宽：${it}Mbps" } ?: ""
    }

    @SuppressLint("SetTextI18n")
    private fun showTimes() {
        // Builds one "--" fallback for the overlay and the panel alike.
        val left = tolalTimes?.let { "${it}分钟" } ?: "--"
        tvUseTime.text = "已玩${usedTimes}分钟  剩余$left"
        tvTime.text = "已用时长：${usedTimes}分钟"
        tvTolaltimes.text = "剩余时长：$left"
    }

    override fun setBeginBill(bill: BeginBillBean?) {
        // A null bill leaves billNo empty.
        this.billNo = bill?.billNo ?: ""
        // If the user left while the begin request was pending, the new bill is ended at once. The
        // end reply's leave call then returns immediately, because leaving is already set.
        if (leaving) {
            // left while the bill was being begun
            if (this.billNo.isNotEmpty()) presenter.getEndBill(PreferenceUtils.getToken(), this.billNo)
            return
        }
        // sumTimes, when present, replaces the minutes taken from the intent.
        bill?.sumTimes?.let { tolalTimes = it }
        showTimes()
        // Starts the poll chain and requests the play-time limit for this bill.
        startBilling()
    }

    /** Without a bill the game may not run. */
    override fun errorBeginBill(msg: String) {
        // Leaves directly: there is no bill to end.
        ToastUtils.showToast(this, msg)
        leave()
    }

    override fun setUserUseBillOrder(data: BillBean?) {
        if (data == null) return
        // Fields missing from the poll keep their previous values.
        data.billDuration?.let { usedTimes = it }
        data.tolalTimes?.let { tolalTimes = it }
        showTimes()
        // 2: the server has closed the bill, the time is spent
        if (data.billStatus == 2) {
            ToastUtils.showToast(this, "游戏时长已用完")
            // Cleared so the bill counts as already closed; leave sends no end request.
            billNo = ""
            leave()
        }
    }

    override fun setLimitDateTime(data: Int?) {
        // Removing timeUp first keeps only one pending; each reply re-arms it from now.
        handler.removeCallbacks(timeUp)
        if (data != null) {
            // Example: 5 minutes arms timeUp 300,000 ms ahead. A negative value is clamped to 0,
            // so it fires on the next loop. A null value leaves it disarmed.
            handler.postDelayed(timeUp, maxOf(data, 0) * 60_000L)
        }
    }

    override fun setEndBill() {
        // The server confirmed the end, so billNo is cleared and the game closes.
        billNo = ""
        leave()
    }

    override fun errorEndBill(msg: String) {
        // A refused or failed end still leaves the game; the toast is the only report.
        ToastUtils.showToast(this, msg)
        leave()
    }

    override fun error(code: Int, msg: String) {
        // Code -2 leaves the game without ending the bill, clears the stored preferences, closes
        // every activity and opens login. Any other code only shows the message.
        if (code == -2) {
            leave()
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Shown for every code, including after -2 has started the switch to login.
        ToastUtils.showToast(this, msg)
    }

    /** Ends the bill, then leaves the game. */
    private fun endGame() {
        if (leaving) return
        // With an open bill, leaving waits for the end reply (setEndBill or errorEndBill); without
        // one, it happens now.
        if (billNo.isNotEmpty()) {
            presenter.getEndBill(PreferenceUtils.getToken(), billNo)
        } else {
            leave()
        }
    }

    private fun leave() {
        if (leaving) return
        // Set before anything else, so replies that arrive during the exit see it.
        leaving = true
        // Drops billPoll, delayPoll and timeUp in one call.
        handler.removeCallbacksAndMessages(null)
        exitPopup?.dismiss()
        // The SDK session is exited before the activity finishes.
        WLCGConfig.exitGame()
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun showExitPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_exit_popup, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val tvTime1 = view.findViewById<TextView>(R.id.tv_time1)
        val tvOne = view.findViewById<TextView>(R.id.tv_one)
        val tvTwo = view.findViewById<TextView>(R.id.tv_two)
        val rlOne = view.findViewById<RelativeLayout>(R.id.rl_one)
        val rlTwo = view.findViewById<RelativeLayout>(R.id.rl_two)
        tvTitle.text = "退出游戏"
        tvTime.text = "本次已玩：${usedTimes}分钟"
        tvTime1.text = "剩余时长：" + (tolalTimes?.let { "${it}分钟" } ?: "--")
        tvOne.text = "退出"
        tvTwo.text = "继续游戏"
        // Full-screen and focusable, so it takes touches and the Back key while shown.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Allows the popup window to extend past the screen edges.
        popupWindow.isClippingEnabled = false
        // Built fresh on each call from the current usedTimes and tolalTimes, and remembered in
        // exitPopup.
        popupWindow.showAtLocation(containerView, Gravity.CENTER, 0, 0)
        exitPopup = popupWindow
        // Exit ends the bill through endGame; "continue" only dismisses the popup.
        rlOne.setOnClickListener {
            popupWindow.dismiss()
            endGame()
        }
        rlTwo.setOnClickListener { popupWindow.dismiss() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the settings panel, otherwise it opens the exit popup.
            if (include.visibility == View.VISIBLE) {
                include.visibility = View.GONE
            } else {
                showExitPopup()
            }
            // Consuming Back means it never finishes the activity directly.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The SDK is resumed after the activity and paused before it.
        WLCGConfig.onResume()
    }

    override fun onPause() {
        WLCGConfig.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Drops pending polls and detaches the presenter, so no timer or reply touches the
        // destroyed screen.
        handler.removeCallbacksAndMessages(null)
        presenter.detachView()
        super.onDestroy()
    }
}
