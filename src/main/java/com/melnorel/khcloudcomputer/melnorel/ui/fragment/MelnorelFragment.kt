/*
 * Fragment that inflates fragment_melnorel through BaseFragment's getLayoutId path; its initView
 * and initData are empty, so it adds no behaviour.
 */
package com.melnorel.khcloudcomputer.melnorel.ui.fragment

import android.os.Bundle
import android.view.View
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseFragment

class MelnorelFragment:BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_melnorel
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
