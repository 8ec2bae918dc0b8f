package com.melnorel.khcloudcomputer.wxapi

import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat Pay returns here (<package>.wxapi.WXPayEntryActivity). The result is only told to the user: the
 * paid time itself comes from the server, which Recharge re-reads when it is shown again.
 */
class WXPayEntryActivity : WXHandlerActivity() {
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
