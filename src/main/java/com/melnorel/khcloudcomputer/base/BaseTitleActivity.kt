/*
 * Adds a submit-loading dialog to BaseActivity, which subclasses show and hide around data posts.
 */
package com.melnorel.khcloudcomputer.base

import com.melnorel.khcloudcomputer.widget.PostLoadingDialog
import com.norveto.basic.common.BaseActivity

/**
 * 带提交数据加载dialog的基类
 *
 */
abstract class BaseTitleActivity : BaseActivity() {

    /**
     * 提交数据加载弹框
     */
    private var mLoadingDialog: PostLoadingDialog? = null

    /**
     * 显示提交数据加载弹框
     */
    open fun showPostLoading() {
        // The dialog is created lazily on the first show and then reused for every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = PostLoadingDialog(this)
        }
        mLoadingDialog?.show()
    }

    /**
     * 隐藏提交数据加载弹框
     */
    open fun hidePostLoading() {
        // If showPostLoading was never called, the dialog is still null and this does nothing.
        mLoadingDialog?.dismiss()
    }


}
