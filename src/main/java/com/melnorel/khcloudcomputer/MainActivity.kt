/*
 * Runs the two-page main screen: a CustomViewPager holds a home fragment and a me fragment, and
 * taps on the two bottom tabs are the only way to change page. Each page change also repaints the
 * tab labels and icons to mark the chosen page. The lateinit views are bound in initView, and
 * initData and the click handlers use them, so initView must run first or the first access throws.
 * The activity adds itself to ActivityCollectorUtil when its views are set up and removes itself
 * in onDestroy. Leaving by back press needs two presses within two seconds.
 */
package com.melnorel.khcloudcomputer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.melnorel.khcloudcomputer.base.BaseFragmentAdapter
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.home.ui.fragment.HomeFragment
import com.melnorel.khcloudcomputer.me.ui.fragment.MeFragment
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.updata.UpdateManager
import com.melnorel.khcloudcomputer.widget.CustomViewPager
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

class MainActivity : BaseTitleActivity(), View.OnClickListener {
    /**
     * Holds the fragments in page order, so index 0 is home and 1 is me, which matches the indices
     * passed to pageSwitch. setFragmentList appends to this list, and nothing in this class clears
     * it.
     */
    private val list = ArrayList<Fragment>()
    /**
     * True only during the two seconds after a first back press. While it is true, the next press
     * exits.
     */
    private var canFinish = false

    private lateinit var ll_home: LinearLayout
    private lateinit var ll_me: LinearLayout
    private lateinit var viewPager: CustomViewPager

    private lateinit var tv_home: TextView
    private lateinit var tv_me: TextView
    private lateinit var iv_me: ImageView
    private lateinit var iv_home: ImageView

    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_main)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        ActivityCollectorUtil.addActivity(this)
        ImmersionBar.with(this)
                .fitsSystemWindows(false)   //使用该属性,必须指定状态栏颜色
                .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init()
        viewPager = contentView.findViewById<CustomViewPager>(R.id.vp_main_home)
        ll_home = contentView.findViewById(R.id.ll_home)
        ll_me = contentView.findViewById(R.id.ll_me)
        tv_home = contentView.findViewById<TextView>(R.id.tv_home)
        tv_me = contentView.findViewById<TextView>(R.id.tv_me)
        iv_me = contentView.findViewById<ImageView>(R.id.iv_me)
        iv_home = contentView.findViewById<ImageView>(R.id.iv_home)

    }


    override fun initData() {
        setFragmentList()
        ll_home.setOnClickListener(this)
        ll_me.setOnClickListener(this)


        UpdateManager.update(this, object : UpdateManager.Updata {
            override fun yes() {
            }

            override fun no() {
            }
        })

    }

    fun setFragmentList() {
        list.add(HomeFragment())
        list.add(MeFragment())
        viewPager.setScanScroll(false)
        viewPager.setAdapter(
            BaseFragmentAdapter(
                supportFragmentManager, list
            )
        )
        viewPager.setOffscreenPageLimit(2)
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (v?.id) {
            R.id.ll_home -> {
                pageSwitch(0)
            }
            R.id.ll_me -> {
                pageSwitch(1)
            }
        }
    }

    /**
     * Moves the pager, resets both labels to grey, then paints the chosen one green. The reset has
     * to come first or the other tab would stay green. Both icons are set in every branch, so they
     * need no reset.
     */
    private fun pageSwitch(i: Int) {
        viewPager.setCurrentItem(i)
        setMainTextColor()
        setMainTextColorView(i)
    }

    private fun setMainTextColor() {
        tv_home.setTextColor(resources.getColor(R.color.color_999999))
        tv_me.setTextColor(resources.getColor(R.color.color_999999))
    }

    /**
     * The parameter is a page index. Any value other than 0 or 1 leaves both labels grey and the
     * icons unchanged.
     */
    private fun setMainTextColorView(color: Int) {
        when (color) {
            0 -> {
                tv_home.setTextColor(resources.getColor(R.color.color_57cd32))
                iv_home.setImageResource(R.mipmap.icon_home)
                iv_me.setImageResource(R.mipmap.icon_me_grad)
            }
            1 -> {
                tv_me.setTextColor(resources.getColor(R.color.color_57cd32))
                iv_home.setImageResource(R.mipmap.icon_home_grad)
                iv_me.setImageResource(R.mipmap.icon_me)
            }
        }
    }

    /**
     * The first press sets canFinish and schedules mCancelFinishTask 2000 ms later. For example, a
     * second press at 1.5 s exits, but a second press at 2.5 s only shows the toast again.
     */
    override fun onBackPressed() {
        if (canFinish) {
            super.onBackPressed()
        } else {
            canFinish = true
            ToastUtils.showToast(this, "再按一次退出程序~")
            viewPager.postDelayed(mCancelFinishTask, 2000L)
        }
    }

    /**
     * Posted through viewPager, so it runs on the main thread and turns the exit window off again.
     */
    private val mCancelFinishTask = Runnable { canFinish = false }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollectorUtil.removeActivity(this)
    }
}
