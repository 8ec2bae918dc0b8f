/*
 * Shows one cloud game's details and drives the path from tapping start to launching
 * NewGameActivity, including the server queue in between. The start tap fetches user info;
 * setUserInfo and setLimitDateAdopt check verification, minors' limits and remaining time, then
 * ask the presenter for the game's nodes with ping results, and nodeListSucces opens a node picker
 * whose start button requests auth parameters for the chosen node. Queue responses in
 * setQueueStartGame either start at once or save the queue token, node and game id in
 * PreferenceUtils and start a 20-second polling Timer, with a full-screen queue dialog or a
 * floating badge showing the seat. When a poll reports ready, showQureueUp gives the user 60
 * seconds to confirm, and startGame passes the session data on. Flags such as isQueueUp,
 * isStartRun, isBack, isQueuePop and isEasyFloat carry this state between callbacks, and the saved
 * preferences let a later visit to the same game resume polling.
 */
package com.melnorel.khcloudcomputer.home.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.cloudgaming.ui.activity.NewGameActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.home.bean.BillCheckBean
import com.melnorel.khcloudcomputer.home.bean.GameDetailBean
import com.melnorel.khcloudcomputer.home.bean.NodeBean
import com.melnorel.khcloudcomputer.home.bean.SdkMsgBean
import com.melnorel.khcloudcomputer.home.contract.GameDetailsContract
import com.melnorel.khcloudcomputer.home.presenter.GameDetailsPresenter
import com.melnorel.khcloudcomputer.home.ui.adapter.GameImagAdapter
import com.melnorel.khcloudcomputer.home.ui.adapter.GameTabAdapter
import com.melnorel.khcloudcomputer.home.ui.adapter.RegionalSelectionAdapter
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.contract.InfoContract
import com.melnorel.khcloudcomputer.me.presenter.InfoPresenter
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeActivity
import com.melnorel.khcloudcomputer.me.ui.activity.VerifiedActivity
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.utils.QQIntentUtils
import com.melnorel.khcloudcomputer.utils.SystemUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.LogUtils
import com.norveto.basic.util.ToastUtils
import java.util.Timer
import java.util.TimerTask

/**
 * Implements both contract views, so the two presenters report back through the override callbacks
 * below; onClick handles every click listener set in initData.
 */
class GameDetailsActivity : BaseTitleActivity(), View.OnClickListener, GameDetailsContract.View ,
    InfoContract.View{


    /**
     * Extra keys shared by the launcher below and initData; starting this screen through
     * toGameDetailsActivity puts both extras in place.
     */
    companion object {

        private val GAMEID = "GAMEID"
        private val USERID = "USERID"
        /**
         * Puts gameId and userId into the intent under GAMEID and USERID and starts the screen
         * with the given context.
         */
        fun toGameDetailsActivity(context: Context, gameId: String,userId :String) {
            val intent = Intent(context, GameDetailsActivity::class.java)
            intent.putExtra(GAMEID, gameId)
            intent.putExtra(USERID, userId)
            context.startActivity(intent)
        }
    }


    /**
     * View references bound in initView; they are lateinit, so initData and any callback touching
     * them must run after initView.
     */
    private lateinit var ivBack: ImageView
    private lateinit var rvGameTab: RecyclerView
    private lateinit var rvGameImag: RecyclerView
    private lateinit var ivAvatar: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvConfigure: TextView
    private lateinit var tvArchive: TextView
    private lateinit var rlAddQq: RelativeLayout
    private lateinit var tvGameContent: TextView
    private lateinit var llCollect: LinearLayout
    private lateinit var ivCollect: ImageView
    private lateinit var tvCollect: TextView
    private lateinit var tvRepair: TextView
    private lateinit var tvQuit: TextView
    private lateinit var tvStartTheGame: TextView
    private lateinit var ivBanner: ImageView

    /**
     * Backing list owned by gameTabAdapter; setGameDetail clears and refills this same instance so
     * notifyDataSetChanged sees the new tags.
     */
    private val gameTabList = ArrayList<String>()
    /**
     * Image URLs for the horizontal gallery, refilled by setGameDetail; a tap on item p loads
     * gameImagList[p] into ivBanner.
     */
    private val gameImagList = ArrayList<String>()
    private lateinit var gameTabAdapter: GameTabAdapter
    private lateinit var gameImagAdapter: GameImagAdapter

    /**
     * Attached in initView before any request is made and detached in onDestroy.
     */
    lateinit var presenter: GameDetailsContract.Presenter
    lateinit var presenterInfo: InfoContract.Presenter

    lateinit var userId: String
    lateinit var gameId: String
    /**
     * Queue token used to poll with queueStartGame and to leave the queue with getGameLineSignOut;
     * it comes from a queue response, or from preferences when a saved queue is resumed.
     */
    lateinit var gameToken: String
    
    /**
     * Login token cached in initData for the favourite requests; the other requests read
     * PreferenceUtils.getToken() at call time.
     */
    private lateinit var token :String
    /**
     * Local favourite flag: 0 means not favourited, as copied from colletFlag in setGameDetail,
     * and onClick flips it as it sends each request.
     */
    private  var code :Int = 0
    /**
     * Created on the first configureListPopupWindow call and reused afterwards.
     */
    private lateinit var regionalSelectionAdapter : RegionalSelectionAdapter
    /**
     * Last game detail; supplies the node list, gameId, payTimes, experienceTime and background
     * image for the later steps.
     */
    private var dataInfo: GameDetailBean? = null

    lateinit var webview: WebView
    /**
     * Partial wake lock acquired in configUi and released in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Backing list of the node picker adapter; configureListPopupWindow replaces its contents with
     * the pinged nodes before showing it.
     */
    private val regionalSelectionList = ArrayList<NodeBean>()


    /**
     * Becomes true only when the user resumes an unfinished bill from dialog 8; passed on as the
     * TYPE extra.
     */
    var typeBill : Boolean = false
    /**
     * Result of getUseBillCheck, read by dialog 8 for the bill number to end or the sdkMsg to
     * resume.
     */
    var mBillCheckBean: BillCheckBean? = null








    /**
     * Sets the layout and acquires the wake lock with no timeout, so the CPU stays awake until
     * onDestroy releases it, also while this screen is in the background.
     */
    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_game_details)

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock")
        wakeLock?.acquire()
    }

    /**
     * Attaches both presenters to this view and binds the views; initData depends on these fields
     * being set.
     */
    override fun initView(contentView: View, savedInstanceState: Bundle?) {

        presenter = GameDetailsPresenter()
        presenter.attchView(this)

        presenterInfo = InfoPresenter()
        presenterInfo.attchView(this)

        // Transparent status bar with light icons and content not padded for it, so the header
        // draws under the status bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
            .statusBarDarkFont(false)
            .init()

        ivBack = contentView.findViewById(R.id.iv_back)
        rvGameTab = contentView.findViewById(R.id.rv_game_tab)
        rvGameImag = contentView.findViewById(R.id.rv_game_imag)
        ivAvatar = contentView.findViewById(R.id.iv_avatar)
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvContent = contentView.findViewById(R.id.tv_content)
        tvConfigure = contentView.findViewById(R.id.tv_configure)
        tvArchive = contentView.findViewById(R.id.tv_archive)
        rlAddQq = contentView.findViewById(R.id.rl_add_qq)
        tvGameContent = contentView.findViewById(R.id.tv_game_content)
        llCollect = contentView.findViewById(R.id.ll_collect)
        ivCollect = contentView.findViewById(R.id.iv_collect)
        tvCollect = contentView.findViewById(R.id.tv_collect)
        tvRepair = contentView.findViewById(R.id.tv_repair)
        tvQuit = contentView.findViewById(R.id.tv_quit)
        tvStartTheGame = contentView.findViewById(R.id.tv_start_the_game)
        ivBanner = contentView.findViewById(R.id.iv_banner)
        webview = contentView.findViewById(R.id.webview)

    }

    /**
     * Reads the token and extras, wires clicks, builds the two galleries and the web view, then
     * sends the detail and bill-check requests, whose results arrive in setGameDetail and
     * setUseBillCheck.
     */
    override fun initData() {

        token = PreferenceUtils.getToken()

        val intent: Intent? = intent
        if (intent != null) {
            // getStringExtra gives null for a missing extra and toString turns that into the text
            // "null", which is then sent as the game id.
            gameId = intent.getStringExtra(GAMEID).toString()
            userId = intent.getStringExtra(USERID).toString()
        }

        // Every clickable view uses this activity as listener, so onClick dispatches by view id.
        ivBack.setOnClickListener(this)
        rlAddQq.setOnClickListener(this)
        llCollect.setOnClickListener(this)
        tvRepair.setOnClickListener(this)
        tvQuit.setOnClickListener(this)
        tvStartTheGame.setOnClickListener(this)

        // The adapters must exist before setGameDetail calls notifyDataSetChanged on them.
        setGameTabRV()
        setGameImagRV()
        setWebView()

        presenter.gameDetail(
            PreferenceUtils.getToken(),gameId
        )
        presenter.getUseBillCheck(
            PreferenceUtils.getToken()
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // While queue polling runs, isBack is true and the back icon opens the cancel-queue
            // dialog, matching onKeyDown.
            R.id.iv_back ->{
                if (isBack){
                    setPopupWindow(6)
                }else{
                    finish()
                }
            }
            R.id.rl_add_qq ->{
                QQIntentUtils.joinQQGroup(this)
            }

            // code changes before the server answers. Example: a page loaded with colletFlag 0
            // sends getGameCollect(0, ...) and sets code to 1, so the next tap sends 1 and sets it
            // back to 0.
            R.id.ll_collect ->{
                if (code == 0){
                    presenter.getGameCollect(0, token, gameId)
                    code = 1
                }else{
                    presenter.getGameCollect(1, token, gameId)
                    code = 0
                }

            }

            R.id.tv_repair ->{

            }

            R.id.tv_quit ->{

            }

            // If a game id is saved and the floating queue badge is showing, the user is already
            // queued, so the saved token is taken up and the cancel-queue dialog opens; otherwise
            // the start checks begin with a user info request answered in setUserInfo.
            R.id.tv_start_the_game ->{
                val gameID = PreferenceUtils.gameID()
                val xstoken = PreferenceUtils.getGameToken()

                LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","6--------------"+ xstoken)
                if (!TextUtils.isEmpty(gameID) && EasyFloat.isShow(this, "SMALL") == true){
                    gameToken = xstoken
                    setPopupWindow(6)
                }else{
                    showPostLoading()
                    presenterInfo.getRealTimeData(PreferenceUtils.getToken())
                }
            }

        }
    }

    /**
     * Receives the nodes with ping results, finds the fastest and opens the node picker.
     */
    override fun nodeListSucces(lines: ArrayList<NodeBean>,line:String) {
        LogUtils.e("nodeListSucces","lines===${lines}")
        // Finds the lowest ping among the nodes. An empty list gives 0. For example, pings "35",
        // "12" and "80" give min = 12.
        var min = if (lines.size > 0) lines[0].pingResult?.toIntOrNull() ?: Int.MAX_VALUE else 0
        for (line in lines) {
            // A node the SDK did not measure has no ping and counts as the slowest.
            val ping = line.pingResult?.toIntOrNull() ?: Int.MAX_VALUE
            if (min > ping) {
                min = ping
            }
            LogUtils.e("aaaaaaaaaaaaaaaaa=="+line.code)
        }
        // Matches the text of min against each raw ping, keeping the last match; a ping written
        // "012" parses to 12 but does not equal the text "12", and when min is Int.MAX_VALUE
        // nothing matches.
        var nodeId = ""
        var nodeName  = ""
        for (line in lines) {
            if ("$min".equals(line.pingResult)) {
                nodeId = "${line.code}"
                nodeName = "${line.id}"
            }
        }
        LogUtils.e("nodeId=="+nodeId)

        // The picker gets the lines in their received order and preselects index 0, not the node
        // found above.
        configureListPopupWindow(lines)

    }


    /**
     * Ends the loading state only; no picker opens, so the user has to tap start again.
     */
    override fun nodeListError(code: Int, msg: String) {
        hidePostLoading()
        LogUtils.e("code==$code"+" -----"+" msg===$msg")
    }

    /**
     * A code of 0 shows the favourited text and icon, any other value the plain ones; onClick
     * sends 0 when the local flag says not favourited.
     */
    override fun setGameCollect(code: Int) {
        if (code == 0){
            tvCollect.text = "已收藏"
            ivCollect.setImageResource(R.mipmap.icon_game_collect)
        }else{
            tvCollect.text = "收藏"
            ivCollect.setImageResource(R.mipmap.icon_game_collect_no)
        }

    }

    override fun gameCollectError(msg: String) {
        hidePostLoading()
        ToastUtils.showToast(this, msg)
    }

    /**
     * Set only when setUserInfo receives non-null data; setLimitDateAdopt reads it, so that path
     * needs a prior non-null user info.
     */
    lateinit var dataUsetInfo :UserInfoDto
    /**
     * First gate of the start flow: a mark of 0 opens the verification prompt; with
     * cardYearConfirm true the remaining time is checked here, otherwise getLimitDateAdopt runs
     * first and its answer goes to setLimitDateAdopt or limitDateAdoptError. With null data the
     * mark test fails and the limit check runs.
     */
    override fun setUserInfo(data: UserInfoDto?) {
        if (data != null) {
            dataUsetInfo = data
        }
        if (data?.mark == 0) {
            hidePostLoading()
            setPopupWindow()
        }else{
            if(data?.cardYearConfirm == true){
               // Remaining time is payTimes + experienceTime, a missing one counting as 0. For
               // example, 0 + 0 or null + 0 opens the top-up dialog.
               if ((data.payTimes ?: 0) + (data.experienceTime ?: 0) == 0){
                   hidePostLoading()
                   setPopupWindow(4)
               }else{
                   // With time left, the presenter fetches the game's nodes and nodeListSucces
                   // continues; the loading indicator stays up until then.
                   if (dataInfo?.cloudNodeVoList != null) {
                       presenter.getNodeList(
                           dataInfo?.cloudNodeVoList!!
                       )
                   }
               }
            }else{
                presenter.getLimitDateAdopt(
                    PreferenceUtils.getToken()
                )
            }

        }
    }

    /**
     * Code -2 is handled as an ended login: preferences are wiped, every activity is finished and
     * the login screen opens. The message is toasted for every code.
     */
    override fun error(code: Int, msg: String) {
        hidePostLoading()
        if (code == -2){
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this@GameDetailsActivity, LoginActivity::class.java))
            finish()
        }
        ToastUtils.showToast(this, msg)
    }

    /**
     * Fills the page from the game detail; it runs after initData and again on each onResume, so
     * it also re-checks for a saved queue.
     */
    override fun setGameDetail(data: GameDetailBean?) {

        dataInfo = data
        if (data?.cloudNodeVoList != null){
            regionalSelectionList.addAll(data.cloudNodeVoList!!)
        }

        val gameID = PreferenceUtils.gameID()
        val xstoken = PreferenceUtils.getGameToken()
        LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","7--------------"+ xstoken)
        // Resumes a queue saved by an earlier visit: polling restarts with the saved node only
        // when the saved game id equals this game and a saved token exists.
        if (!TextUtils.isEmpty(gameID) && data?.gameId == gameID && !TextUtils.isEmpty(xstoken)){
            gameToken = xstoken
            node = PreferenceUtils.getNode()
            startRun()

        }

        // An empty or missing video URL shows the static banner; otherwise the web view loads it
        // and videoUrl is kept so onResume can load it again.
        if (TextUtils.isEmpty(data?.videoUrl)){
            ivBanner.visibility = View.VISIBLE
            webview.visibility = View.GONE
        }else{
            ivBanner.visibility = View.GONE
            webview.visibility = View.VISIBLE
            videoUrl = data?.videoUrl
            webview.loadUrl(data?.videoUrl.toString())
        }
        GlideUtils.loadYJtop1(ivAvatar, data?.iconImg)
        tvTitle.text = data?.gameName
        tvContent.text = data?.description

        if (data?.colletFlag == 0){
            tvCollect.text = "收藏"
            ivCollect.setImageResource(R.mipmap.icon_game_collect_no)
        }else{
            tvCollect.text = "已收藏"
            ivCollect.setImageResource(R.mipmap.icon_game_collect)
        }
        // The !! throws when data or colletFlag is null, and past it Kotlin treats data as
        // non-null, which is why the following lines drop ?.
        code = data?.colletFlag!!

        tvConfigure.text = data.productName
        // The three known product names each get their own text colour and background; any other
        // name keeps the text but the layout's default style.
        when(data.productName){
            "标准配置区" ->{
                tvConfigure.setTextColor(resources.getColor(R.color.white))
                tvConfigure.background = resources.getDrawable(R.drawable.bg_tab_bz)
            }
            "专业配置区" ->{
                tvConfigure.setTextColor(resources.getColor(R.color.white))
                tvConfigure.background = resources.getDrawable(R.drawable.bg_tab_zy)
            }
            "尊享配置区" ->{
                tvConfigure.setTextColor(resources.getColor(R.color.color_5dfc2b))
                tvConfigure.background = resources.getDrawable(R.drawable.bg_tab_zx)
            }
        }

        //keepArchive 只有1、2展示，其余不展示
        if (data.keepArchive == 2){
            tvArchive.visibility = View.VISIBLE
            tvArchive.text = "已存档"
            tvArchive.setTextColor(resources.getColor(R.color.white))
            tvArchive.background = resources.getDrawable(R.drawable.bg_tab_ycd)
        }else if (data.keepArchive == 1){
            tvArchive.visibility = View.VISIBLE
            tvArchive.text = "云存档"
            tvArchive.setTextColor(resources.getColor(R.color.white))
            tvArchive.background = resources.getDrawable(R.drawable.bg_tab_ycds)
        }else{
            tvArchive.visibility = View.GONE
        }

        // Clear and addAll keep the list instance the adapter holds.
        gameTabList.clear()
        if (data.tagList != null){
            gameTabList.addAll(data.tagList!!)
        }
        gameTabAdapter.notifyDataSetChanged()


        // A missing imageUrlList counts as empty, so no banner image is loaded from it.
        if ((data.imageUrlList?.size ?: 0) > 0 ){
            // The first image also becomes the banner, which a gallery tap can replace.
            Glide.with(this).load(data.imageUrlList!![0]).into(ivBanner)
        }
        gameImagList.clear()
        if (data.imageUrlList != null){
            gameImagList.addAll(data.imageUrlList!!)
        }
        gameImagAdapter.notifyDataSetChanged()
        tvGameContent.text = data.gameIntroduction

    }


    /**
     * sdkMsg from the last ready response, handed to startGame or to the confirmation dialog.
     */
    private var keyMsg :String = ""
    private var sessionId :String = ""
    /**
     * Node code from the queue response, or from preferences on resume; sent to NewGameActivity as
     * NODEID.
     */
    private var node = ""
    /**
     * True means the next ready response starts the game at once; after a waiting response it is
     * false, so readiness goes through the 60-second confirmation dialog.
     */
    private var isQueueUp = true
    /**
     * Polling gate checked by mHandler; cleared wherever the timer is stopped, so a message
     * already queued does nothing.
     */
    var isStartRun = true
    private var mTimer: Timer? = null
    /**
     * True makes a waiting response open the full queue dialog; false, set when the user shrinks
     * it to the badge, only updates the badge text.
     */
    var isQueuePop = true

    /**
     * Handles a queue response for the chosen node. Status 1 means a seat is ready now. Any other
     * status stores the token and node, then acts on queueStatus: 1 ready, 2 still waiting with a
     * seat number, other values nothing more.
     */
    override fun setQueueStartGame(data: SdkMsgBean?,node:String,gameId:String) {
        hidePostLoading()
        this.node = node

        if (data?.status == 1){
            //直接启动游戏

            keyMsg = "${data.sdkMsg}"
            sessionId = "${data.sessionId}"
            LogUtils.e("isq===="+isQueueUp)
            // On the first response isQueueUp is still true, so a ready seat starts the game with
            // no dialog.
            if (isQueueUp==true){

                presenter.startGame(keyMsg,"${data.sessionId}")

            }else{
                showQureueUp(keyMsg)
                isQueueUp = true

            }
        }else{
            //排队
            PreferenceUtils.putGameToken("${data?.token}")
            PreferenceUtils.putNode(node)
            LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","1--------------"+"${data?.token}")
            gameToken = "${data?.token}"
            sessionId = "${data?.sessionId}"
            when(data?.queueStatus){

                1 ->{
                    keyMsg = "${data.sdkMsg}"
                    if (isQueueUp == true){
                        presenter.startGame(keyMsg,"${data.sessionId}")
                    }else{
                        sessionId = "${data.sessionId}"
                        showQureueUp(keyMsg)
                        isQueueUp = true
                    }
                }

                // Example: seatNo 5 with isQueuePop true opens the queue dialog showing 5, which
                // also starts polling; with the badge in use, its text becomes 排5位 instead.
                2 ->{
                    if (isQueuePop){
                        QueuePop("${data?.queuingSize}","${data?.seatNo}")
                    }else{
                        // tv_queue is lateinit and is only assigned when the floating badge layout
                        // is inflated in setEasyFloatPop.
                        tv_queue.text = "排"+data?.seatNo+"位"
                    }
                }
            }

            // Set after every non-1 status, so later ready responses go through the confirmation
            // dialog.
            isQueueUp = false
        }
    }

    /**
     * Limit check passed, so the same remaining-time test as in setUserInfo runs. Example:
     * payTimes 30 and experienceTime null give 30, so the node list is requested; 0 and null give
     * 0 and the top-up dialog.
     */
    override fun setLimitDateAdopt() {
        if ((dataUsetInfo.payTimes ?: 0) + (dataUsetInfo.experienceTime ?: 0) == 0){
            hidePostLoading()
            setPopupWindow(4)
        }else{
            if (dataInfo?.cloudNodeVoList != null) {
                presenter.getNodeList(
                    dataInfo?.cloudNodeVoList!!
                )
            }
        }
    }

    /**
     * -2 ends the login as in error; any other code opens dialog 5 with the minors' play-time
     * notice, which has only the confirm button.
     */
    override fun limitDateAdoptError(code: Int, msg: String) {
        if (code == -2){
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this@GameDetailsActivity, LoginActivity::class.java))
            finish()
        }else{
            setPopupWindow(5)
        }
    }

    /**
     * Result of leaving the queue: stops polling, clears the saved token, node and game id so no
     * later visit resumes it, and removes the badge. Only code 1 clears isBack; with other codes
     * Back still opens the cancel-queue dialog.
     */
    override fun setGameLineSignOut(code: Int, msg: String) {


        isStartRun = false
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }

        PreferenceUtils.putGameToken("")
        PreferenceUtils.putNode("")
        PreferenceUtils.putGameID("")
        EasyFloat.dismiss(this, "SMALL")
        EasyFloat.hide(this, "SMALL")
        EasyFloat.dismissAppFloat("SMALL")
        if (code==1){
            isBack = false
        }

        ToastUtils.showToast(this, msg)
    }

    /**
     * Poll result. While not ready, the badge is kept visible with the current seat: built if none
     * has been built yet (isEasyFloat true), otherwise shown again. When ready, the saved queue is
     * cleared, polling stops and the confirmation dialog opens.
     */
    override fun setGameLineUpStatus(data: SdkMsgBean) {
        if (data.status != 1){
            if (EasyFloat.isShow(this, "SMALL") == false){
                if (isEasyFloat){
                    setEasyFloatPop("${data.queuingSize}","${data.seatNo}")
                }else{
                    EasyFloat.show(this, "SMALL")
                }
            }
            tv_queue.text = "排"+data.seatNo+"位"

        }else{
            // The ready seat's sdkMsg and sessionId are kept for the confirmation dialog's start
            // button.
            keyMsg = "${data.sdkMsg}"
            PreferenceUtils.putGameToken("")
            PreferenceUtils.putNode("")
            PreferenceUtils.putGameID("")
            isStartRun = false
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer = null
            }
            sessionId = "${data.sessionId}"
            showQureueUp("${data.sdkMsg}")
            isQueueUp = true
        }
    }

    override fun gameErrorAuth(msg: String) {
        ToastUtils.showToast(this,msg)
    }

    /**
     * Opens dialog 8 for every response, also for null data, in which case its buttons only close
     * it.
     */
    override fun setUseBillCheck(data: BillCheckBean?) {
        mBillCheckBean = data
        setPopupWindow(8)

    }

    /**
     * No unfinished bill to report: only clears isBack.
     */
    override fun UseBillCheckError(msg: String?) {
        isBack = false
    }


    override fun setGameAuthRemove(node: String, id: String) {
    }

    /**
     * After the bill ends, asks for auth removal with empty node and id, and shows the
     * exit-success toast without waiting for that call.
     */
    override fun setEndBill() {
        presenter.getGameAuthRemove(
            PreferenceUtils.getToken(), "", ""
        )
        ToastUtils.showToast(this, "退出成功")
    }

    override fun errorEndBill(msg: String) {
        ToastUtils.showToast(this@GameDetailsActivity, msg)
    }

    /**
     * Bill number of a resumed bill, set by dialog 8; empty for a new start. Sent as BILLNO.
     */
    var billNo : String = ""
    /**
     * Presenter callback with the launch parameters: an empty gameParame only logs; otherwise the
     * banner page is blanked and NewGameActivity starts with the node, game, session, bill and
     * time extras.
     */
    override fun startGame(gameParame: String, sessionId: String) {
        hidePostLoading()
    if(!TextUtils.isEmpty(gameParame)){
        if (!TextUtils.isEmpty(gameParame)){
            webview.loadUrl("about:blank")

            // Total time is payTimes plus experienceTime only when both are non-null; 30 and 10
            // give 40, and a null in either gives null.
            val time = dataInfo?.payTimes?.let { dataInfo!!.experienceTime?.plus(it) }
            if (!TextUtils.isEmpty(id) && dataInfo?.gameId ==id && !TextUtils.isEmpty(gameToken)){
                node = PreferenceUtils.getNode()
            }
            val intent = Intent(this@GameDetailsActivity, NewGameActivity::class.java)
            intent.putExtra("IMAGEURL",dataInfo?.imgBackground)
            intent.putExtra("NODEID",node)
            intent.putExtra("GAMEID",gameId)
            intent.putExtra("SESSIONID",sessionId)
            intent.putExtra("TYPE",typeBill)
            intent.putExtra("BILLNO",billNo)
            intent.putExtra("SDKMSG",gameParame)
            intent.putExtra("TOLALTIMES",time)
            startActivity(intent)
        }else{
            Log.e("TAG", "getStarGameParames is error4")
        }
    }else{
        Log.e("TAG", "getStarGameParames is error2")
    }
    }


    /**
     * Shared full-screen two-button dialog; type picks the texts and the actions. Types 1, 2, 3, 5
     * and 7 only set texts (5 also hides the left button), so their buttons just close it; 4 adds
     * top-up on the right, 6 cancels the queue on the left, and 8 ends or resumes the bill.
     */
    private fun setPopupWindow(type:Int) {

        // Hides loading first, since several callers reach here while loading is shown.
        hidePostLoading()
        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(R.layout.layout_popup_window, null)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvOne = view.findViewById<TextView>(R.id.tv_one)
        val rlOne = view.findViewById<RelativeLayout>(R.id.rl_one)
        val tvTwo = view.findViewById<TextView>(R.id.tv_two)
        val rlTwo = view.findViewById<RelativeLayout>(R.id.rl_two)

        // 创建一个POP对象，搞定
        val popupWindow = PopupWindow(
            view,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, true
        )
        // The true passed to the constructor makes the popup focusable, so Back closes it instead
        // of reaching onKeyDown; with clipping off it may extend past the screen bounds.
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isClippingEnabled = false

        popupWindow.showAtLocation(ivBack, Gravity.CENTER, 0, 0)

        when(type){
            1 -> {
                tvTitle.text = "游戏中"
                tvContent.text = "当前正在游戏中，若要更换其他游戏请返回到云游戏界面，选择退出游戏！"
                tvOne.text = "暂不进入"
                tvTwo.text = "返回游戏"
            }
            2 -> {
                tvTitle.text = "修复提醒"
                tvContent.text = "修复后，所有数据将恢复初始化状态，是否要立即修复？"
                tvOne.text = "暂不修复"
                tvTwo.text = "立即修复"
            }
            3 -> {
                tvTitle.text = "退出提醒"
                tvContent.text = "退出游戏前，请先返回游戏进行存档！"
                tvOne.text = "继续退出"
                tvTwo.text = "返回游戏"
            }
            4 -> {
                tvTitle.text = "时长不足"
                tvContent.text = "剩余时长不足无法运行游戏，请先充值！"
                tvOne.text = "取消"
                tvTwo.text = "去充值"
            }
            5 ->{
                tvTitle.text = "游戏提醒"
                tvContent.text = "未成年人仅在周五、周六、周日和法定节假日的20:00-21:00可享受游戏服务"
                rlOne.visibility = View.GONE
                tvTwo.text = "确定"

            }
            6 ->{
                tvTitle.text = "排队提醒"
                tvContent.text = "当前排队中，切换游戏请先取消排队"
                tvOne.text = "取消排队"
                tvTwo.text = "再等一会"

            }
            7 -> {
                tvTitle.text = "退出提醒"
                tvContent.text = "退出游戏前，请先返回游戏进行存档！"
                tvOne.text = "继续退出"
                tvTwo.text = "返回游戏"

            }
            8 ->{

                tvTitle.text = "游戏中"
                tvContent.text = "当前游戏中，是否进入游戏！"
                tvOne.text = "退出"
                tvTwo.text = "进入游戏"

            }
        }

        // Left button. For 6 the saved game id, token and node are cleared before the sign-out
        // call, which still sends the token kept in gameToken. For 8 the unfinished bill is ended
        // if it has a bill number.
        rlOne.setOnClickListener {
            if(type ==6){
                isQueuePop = true
                isEasyFloat = true
                EasyFloat.dismiss(this, "SMALL")
                EasyFloat.hide(this, "SMALL")
                LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","1--------------"+ gameToken)
                PreferenceUtils.putGameID("")
                PreferenceUtils.putGameToken("")
                PreferenceUtils.putNode("")
                presenter.getGameLineSignOut(PreferenceUtils.getToken(), gameToken)

            }else if (type ==8){
                //退出
                if (mBillCheckBean != null){
                    // This local billNo shadows the field; the field is left unchanged.
                    var billNo = mBillCheckBean!!.billNo
                    if (billNo != null) {
                        presenter.getEndBill(
                            PreferenceUtils.getToken(), billNo!!
                        )
                    }
                }
            }
            popupWindow.dismiss()
        }

        // The right button closes the dialog first. For 4 it opens top-up; for 8 it marks the
        // start as a resumed bill and calls startGame with the bill's sdkMsg and the current
        // sessionId, which is empty unless a queue response set it.
        rlTwo.setOnClickListener {
            popupWindow.dismiss()
            if(type ==4){
                startActivity(Intent(this,RechargeActivity::class.java))
            }else if(type==8){
                if (mBillCheckBean != null){
                    typeBill = true
                    // toString stores the text "null" when the bill has no number.
                    billNo = mBillCheckBean!!.billNo.toString()
                    LogUtils.e("sessionid==="+sessionId)
                    if (mBillCheckBean!!.sdkMsg != null) {

                        presenter.startGame(mBillCheckBean!!.sdkMsg!!,sessionId)
                    }
                }

            }
        }
    }


    /**
     * True while no badge has been built since the last reset, so the next request builds one;
     * setEasyFloatPop sets it false, and tapping the badge or cancelling the queue sets it true.
     */
    var isEasyFloat = true
    /**
     * Countdown label in the confirmation dialog, rebound on each showQureueUp.
     */
    lateinit var tv_time: TextView
    /**
     * Countdown of the confirmation dialog, created in showQureueUp; onDestroy cancels it only
     * when it was created.
     */
    lateinit var time : TimeCount
    /**
     * Seat label inside the floating badge, bound when setEasyFloatPop inflates it.
     */
    lateinit var tv_queue: TextView
    /**
     * True while queue polling runs; Back and the back icon then open the cancel-queue dialog
     * instead of closing.
     */
    var isBack  = false
    /**
     * Video page kept from setGameDetail so onResume can reload it.
     */
    var videoUrl : String? = null
    /**
     * Confirmation dialog, replaced each time showQureueUp runs.
     */
    lateinit var popupWindow: PopupWindow
    lateinit var popupWindowQueue: PopupWindow
    /**
     * Node picker, built once in configureListPopupWindow and reused.
     */
    var popupWindowCont  : PopupWindow? = null

    /**
     * Seat-ready confirmation: removes the badge and queue dialog, stops polling and gives the
     * user 60 seconds. The left button leaves the queue; the right one calls startGame with the
     * keyMsg passed in, which shadows the field, and with the sessionId field.
     */
    @SuppressLint("SetTextI18n")
    fun showQureueUp(keyMsg: String) {

        EasyFloat.dismiss(this, "SMALL")
        EasyFloat.hide(this, "SMALL")
        // popupWindowQueue is only created by QueuePop; polling resumed from preferences has none.
        if (::popupWindowQueue.isInitialized) {
            popupWindowQueue.dismiss()
        }
        isStartRun = false
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }

        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_queue_up, null)
        tv_time = contentView.findViewById(R.id.tv_time)
        var rlOne = contentView.findViewById<RelativeLayout>(R.id.rl_one)
        var rlTwo = contentView.findViewById<RelativeLayout>(R.id.rl_two)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.setTouchable(true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setClippingEnabled(false)

        popupWindow.showAtLocation(ivBack, Gravity.CENTER, 0, 0)
        // 60,000 ms with 1,000 ms ticks: the label counts down from about 60s to 1s, then onFinish
        // closes the dialog.
        time = TimeCount(60000, 1000)// 构造CountDownTimer对象
        time.start()


        rlOne.setOnClickListener {

            EasyFloat.dismiss(this, "SMALL")
            EasyFloat.hide(this, "SMALL")
            isQueuePop = true
            isQueueUp = true
            isBack  = false
            isStartRun = false
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer = null
            }
            time.cancel()

            // Stops the vibration that TimeCount restarts on each tick.
            val vi = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vi.cancel()

            LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","3--------------"+ gameToken)
            presenter.getGameLineSignOut(PreferenceUtils.getToken(), gameToken)
            popupWindow.dismiss()
        }
        rlTwo.setOnClickListener {
            isQueuePop = true
             isBack  = false

            LogUtils.e("keyMsg------"+keyMsg)
            presenter.startGame(keyMsg,sessionId)
            time.cancel()
            popupWindow.dismiss()

        }


    }

    /**
     * Countdown for the confirmation dialog; it reads tv_time and popupWindow, so it must start
     * after showQureueUp binds them.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {


            // Each tick starts a 1-second vibration, so the phone vibrates almost without pause
            // during the countdown. The label shows whole seconds: 42,500 ms left gives 42s.
            val vi = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vi.vibrate(1000)
            tv_time.text = "${millisUntilFinished / 1000}s"
        }

        /**
         * Time ran out: the dialog closes and Back works normally again, with no sign-out or start
         * call.
         */
        override fun onFinish() {
            isBack  = false
            time.cancel()
            popupWindow.dismiss()

        }
    }

    /**
     * Full-screen queue dialog showing the seat number. It also (re)starts polling.
     */
    @SuppressLint("SetTextI18n")
    private fun QueuePop(queuingSize:String,seatNo:String) {

        // startRun cancels any running timer first, so reopening from the badge does not stack
        // pollers.
        startRun()

        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(R.layout.layout_queue, null)
        val tvRedio2 = view.findViewById<TextView>(R.id.redio2)
        val tvRedio1 = view.findViewById<TextView>(R.id.redio1)
        val tv_quan = view.findViewById<TextView>(R.id.quan)
        val iv_git = view.findViewById<ImageView>(R.id.iv_git)

        tv_quan.text = seatNo
        Glide.with(this).load(R.drawable.icon_gif).into(iv_git)
        // 创建一个POP对象，搞定
        popupWindowQueue = PopupWindow(
            view,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, true
        )
        popupWindowQueue.isTouchable = true
        popupWindowQueue.isOutsideTouchable = true
        popupWindowQueue.isClippingEnabled = false

        popupWindowQueue.showAtLocation(ivBack, Gravity.CENTER, 0, 0)

        // Cancel: resets the queue flags, removes the badge, stops polling and signs out with the
        // current gameToken.
        tvRedio2.setOnClickListener {
            isQueuePop = true
            isQueueUp = true
            EasyFloat.dismiss(this, "SMALL")
            EasyFloat.hide(this, "SMALL")
            isEasyFloat = true

            isStartRun = false
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer = null
            }
            LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","4--------------"+ gameToken)
            presenter.getGameLineSignOut(PreferenceUtils.getToken(), gameToken)
            popupWindowQueue.dismiss()
        }

        // Shrink to badge: later waiting responses update the badge text, and a badge is built
        // only if none is showing and none has been built since the last reset.
        tvRedio1.setOnClickListener {
            isQueuePop =false
            if (isEasyFloat){
                EasyFloat.dismiss(this, "SMALL")
                EasyFloat.hide(this, "SMALL")

                ToastUtils.showToast(this@GameDetailsActivity,"${EasyFloat.isShow(this, "SMALL")}")
                if (EasyFloat.isShow(this, "SMALL") == false){
                    setEasyFloatPop(queuingSize,seatNo)
                }
            }
            popupWindowQueue.dismiss()
        }

    }

    /**
     * Builds the floating badge tagged SMALL, the tag every other EasyFloat call here uses to
     * find, hide or dismiss it. It shows over this activity only, 200 px down and floatWidth left
     * of the first value from getScreenDispaly, and EasyFloat snaps it to a side horizontally
     * after a drag.
     */
    private fun setEasyFloatPop(queuingSize: String,seatNo: String) {
        isEasyFloat = false

        val x = SystemUtils.getScreenDispaly(this@GameDetailsActivity)[0]
        val y = 200
        // 30 pt converted to pixels for the current display; at an xdpi of 440 that is about 183
        // px.
        val floatWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PT, 30f, resources.displayMetrics
        ).toInt()

        EasyFloat.with(this@GameDetailsActivity)
            .setTag("SMALL")
            .setLayout(R.layout.layout_float) {
                // Runs when the badge view is inflated; from then on ready responses go through
                // the confirmation dialog.
                isQueueUp = false
                var rl_paidui = it.findViewById<RelativeLayout>(R.id.paidui)
                tv_queue = it.findViewById(R.id.tv_queue)
                tv_queue.text = "排"+seatNo+"位"

                // Tapping the badge removes it and reopens the full queue dialog, which also
                // restarts the polling timer.
                rl_paidui.setOnClickListener {
                    isEasyFloat = true
                    EasyFloat.dismissAppFloat(tag = "SMALL")
                    EasyFloat.dismiss(this@GameDetailsActivity, "SMALL")
                    EasyFloat.hide(this@GameDetailsActivity, "SMALL")
                     QueuePop(queuingSize,seatNo)
                }
            }
            .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setLocation(x-floatWidth,y)
            .show()

    }


    /**
     * Real-name verification prompt opened by setUserInfo; it only offers VerifiedActivity and
     * does not resume the start flow.
     */
    private fun setPopupWindow() {

        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(R.layout.layout_verified_popup_window, null)

        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val tvAuthenticateLater = view.findViewById<TextView>(R.id.tv_authenticate_later)

        // 创建一个POP对象，搞定
        val popupWindow = PopupWindow(
            view,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, true
        )
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isClippingEnabled = false

        popupWindow.showAtLocation(ivBack, Gravity.CENTER, 0, 0)


        tvSubmit.setOnClickListener {
            startActivity(Intent(this, VerifiedActivity::class.java))
            popupWindow.dismiss()

        }

        tvAuthenticateLater.setOnClickListener {
            popupWindow.dismiss()
        }

    }


    /**
     * Horizontal tag list; item clicks do nothing.
     */
    private fun setGameTabRV() {
        gameTabAdapter = GameTabAdapter(this, gameTabList, R.layout.item_game_tab)
        rvGameTab.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGameTab.adapter = gameTabAdapter
        gameTabAdapter.setOnItemClickListener { h, p, d ->
        }
    }

    /**
     * Horizontal image gallery; a tap shows that image in the banner.
     */
    private fun setGameImagRV() {
        gameImagAdapter = GameImagAdapter(this, gameImagList, R.layout.item_game_imag)
        rvGameImag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGameImag.adapter = gameImagAdapter
        gameImagAdapter.setOnItemClickListener { h, p, d ->
            Glide.with(this).load(gameImagList[p]).into(ivBanner)
        }
    }


    /**
     * Starts queue polling for the current game. It stores the game id in preferences so a later
     * visit can spot the same queued game, and it sets isBack so that Back and the back icon open
     * the cancel-queue dialog instead of closing the screen. Each call replaces the running Timer.
     */
    private fun startRun() {

        PreferenceUtils.putGameID(dataInfo?.gameId)
        isStartRun = true
        isBack = true
        mTimer?.cancel()
        mTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                val message = Message.obtain()
                message.what = 10001
                mHandler.sendMessage(message)
            }
        }
        // The first run is immediate, then one every 20,000 ms. TimerTask runs on the Timer's
        // thread, so it only posts message 10001 and the presenter call happens on the main
        // looper.
        mTimer!!.schedule(task, 0, 20000)

    }
    /**
     * Main-thread receiver for the timer; a 10001 message polls only while isStartRun is true, so
     * messages posted just before a stop are ignored.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                10001 -> if (isStartRun) {

                    LogUtils.e(">>>>>>>>>>>>>>>>>>>>>","5--------------"+ gameToken)
                    presenter.queueStartGame(PreferenceUtils.getToken(), gameToken)
                }
            }
        }
    }


    /**
     * While isBack is true, Back is consumed and opens the cancel-queue dialog; all other keys get
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack){
                setPopupWindow(6)
                return true
            }else{
                return super.onKeyDown(keyCode, event)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Node picker. The first call builds the adapter and popup; later calls, such as a refresh
     * result, reuse the popup and only swap the list, keeping the previous selection and nodeID.
     */
    private fun configureListPopupWindow(lines:List<NodeBean>) {

        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(R.layout.layout_popup_configure_list, null)

        val tvStartGame = view.findViewById<TextView>(R.id.tv_start_game)
        val tvCancel = view.findViewById<TextView>(R.id.tv)
        val tvRefresh= view.findViewById<TextView>(R.id.tv_refresh)
        val rvRegionalSelection = view.findViewById<RecyclerView>(R.id.rv_regional_selection)

        hidePostLoading()
        if (popupWindowCont == null){
            setReqionalSelection(rvRegionalSelection,lines)
            popupWindowCont = PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true
            )
        }else{
            regionalSelectionList.clear()
            regionalSelectionList.addAll(lines)
            regionalSelectionAdapter.notifyDataSetChanged()
        }
        popupWindowCont!!.isTouchable = true
        popupWindowCont!!.isOutsideTouchable = true
        popupWindowCont!!.isClippingEnabled = false
        popupWindowCont!!.showAtLocation(ivBack, Gravity.CENTER, 0, 0)
        // Refresh asks for the node list again, and nodeListSucces calls this method with each new
        // list.
        tvRefresh.setOnClickListener {
            if(dataInfo?.cloudNodeVoList != null){
                presenter.getNodeList(
                    dataInfo!!.cloudNodeVoList!!
                )
            }

        }
        tvCancel.setOnClickListener {
            popupWindowCont!!.dismiss()

        }

        // Start closes the picker, shows loading and requests auth parameters for this game with
        // the local IP, the fixed 1280x720 resolution, Constant.kcgSecret and the selected nodeID
        // and id.
        tvStartGame.setOnClickListener {

            showPostLoading()
            popupWindowCont!!.dismiss()
            presenter.getGameAuthParameter(
                PreferenceUtils.getUserId().toString(),
                "0",
                "2000",
                SystemUtils.getLocalIPAddress(this),
                "",
                "21",
                "30",
                "${dataInfo?.gameId}",
                nodeID,
                "1280x720",
                Constant.kcgSecret,
                id
            )

        }

    }

    var nodeID = ""
    var id = ""
    /**
     * Fills the node list and selects index 0 by default when the list is not empty. nodeID and
     * id track the selected row and are what the start button sends.
     */
    private fun setReqionalSelection(rvRegionalSelection:RecyclerView?,lines:List<NodeBean>) {
        regionalSelectionList.clear()
        regionalSelectionList.addAll(lines)
        for (item in regionalSelectionList){
            LogUtils.e("nodeListSucces","${item.pingResult}")
        }
        // An empty list leaves nodeID and id as they were, empty if nothing was ever selected.
        if (regionalSelectionList.isNotEmpty()) {
            nodeID = "${regionalSelectionList[0].code}"
            id = "${regionalSelectionList[0].id}"
        }
        regionalSelectionAdapter = RegionalSelectionAdapter(this, regionalSelectionList, R.layout.item_popup_configure)
        rvRegionalSelection?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvRegionalSelection?.adapter = regionalSelectionAdapter
        regionalSelectionAdapter.selectPosition(0)
        regionalSelectionAdapter.notifyDataSetChanged()
        // A tap moves the highlight and sets nodeID and id to row p.
        regionalSelectionAdapter.setOnItemClickListener { h, p, d ->
            regionalSelectionAdapter.selectPosition(p)
            regionalSelectionAdapter.notifyDataSetChanged()

            nodeID = "${regionalSelectionList[p].code}"
            id = "${regionalSelectionList[p].id}"
        }

    }

    /**
     * Sets up the web view for the game's video page: no zoom, and the page is laid out on a wide
     * viewport, zoomed out to fit.
     */
    private fun setWebView() {
        var settings = webview.settings
        //简单设置 WebView 来显示网页
        settings.setSupportZoom(false) //不支持缩放
        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.defaultTextEncodingName = "utf-8"//设置编码格式
        settings.loadsImagesAutomatically = true

    }


    /**
     * Each return reloads the video page and fetches the detail again, which refreshes the
     * favourite state and re-checks for a saved queue.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(videoUrl)){
            if (videoUrl != null){
                webview.loadUrl(videoUrl!!)
            }
        }

        presenter.gameDetail(
            PreferenceUtils.getToken(),gameId
        )
    }
    override fun onPause() {
        // Reloads the current page when leaving, which restarts the video page.
        webview.reload()

        super.onPause()
    }

    /**
     * Tears down the web view and presenters, cancels the countdown if one was created, stops
     * polling and releases the wake lock.
     */
    override fun onDestroy() {
        webview.destroy()
        presenter.detachView()
        presenterInfo.detachView()
        super.onDestroy()
        webview.loadUrl("about:blank")
        if (::time.isInitialized) {
            time.cancel()
        }

        isStartRun = false
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
            // Drops poll messages still queued; this only runs when a timer existed.
            mHandler.removeCallbacksAndMessages(null)
        }
        if (wakeLock != null) {
            wakeLock?.release()

        }
    }
}
