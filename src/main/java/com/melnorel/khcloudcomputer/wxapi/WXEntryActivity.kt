package com.melnorel.khcloudcomputer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.eventbus.EventUtil
import com.melnorel.khcloudcomputer.eventbus.MessageEvent
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat returns here (it requires <package>.wxapi.WXEntryActivity) after sign-in; a granted SendAuth
 * response is handed to the waiting screen (Login or Personal centre) as "event_action_wechat_resp".
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventUtil.post(MessageEvent("event_action_wechat_resp", resp))
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showToast(this, "已取消")
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showToast(this, "微信授权失败")
        }
        finish()
    }
}
