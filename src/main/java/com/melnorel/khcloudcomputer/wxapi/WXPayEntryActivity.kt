package com.melnorel.khcloudcomputer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melnorel.khcloudcomputer.constant.Constant
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay returns here (<package>.wxapi.WXPayEntryActivity). The result is only told to the user: the
 * paid time itself comes from the server, which Recharge re-reads when it is shown again.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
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
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> ToastUtils.showToast(this, "支付成功")
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showToast(this, "支付已取消")
                else -> ToastUtils.showToast(this, "支付失败")
            }
        }
        finish()
    }
}
