package com.melnorel.khcloudcomputer.wxapi

import com.melnorel.khcloudcomputer.eventbus.EventUtil
import com.melnorel.khcloudcomputer.eventbus.MessageEvent
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * WeChat returns here (it requires <package>.wxapi.WXEntryActivity) after sign-in; a granted SendAuth
 * response is handed to the waiting screen (Login or Personal centre) as "event_action_wechat_resp".
 */
class WXEntryActivity : WXHandlerActivity() {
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
