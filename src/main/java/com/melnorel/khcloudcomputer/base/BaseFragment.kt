/*
 * Base fragment that builds its view in a fixed order: initParams first, then either
 * getLayoutView's view or a layout inflated from getLayoutId, then initView and initData. It keeps
 * the host Activity from onAttach to onDetach, and its toast and start-activity helpers do nothing
 * while that reference is null.
 */
package com.melnorel.khcloudcomputer.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norveto.basic.common.IBaseUi
import com.norveto.basic.util.ToastUtils

abstract class BaseFragment : Fragment(),IBaseUi{

    protected var activity: Activity? =null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        this.activity=context as Activity
    }
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
        initParams()
        var contentView:View?=null
        if (getLayoutView() == null) {
            contentView = inflater.inflate(getLayoutId(), container, false)
        } else {
            // getLayoutView is called a second time here, and the view from this call is the one
            // used.
            contentView = getLayoutView()!!
        }
        initView(contentView, savedInstanceState)
        initData()
        return contentView!!
    }

    override fun initParams() {

    }

    open fun getLayoutId(): Int {
        // A subclass that returns no layout view must override this, because the default 0 is
        // passed straight to inflate.
        return 0
    }

     open fun getLayoutView(): View? {
        return null
    }


    @JvmOverloads
    fun showToast(msg:String,duration:Int=0){
        activity?.let {
            ToastUtils.showToast(it,msg,duration)
        }
    }
    @JvmOverloads
    fun <T:Activity> startActivity(clazz: Class<T>, bundle:Bundle?=null){
        activity?.let {
            var intent = Intent(it,clazz)
            if(bundle !=null){
                intent.putExtras(bundle)
            }
            startActivity(intent)
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the helpers stop using an Activity the fragment no longer belongs to.
        activity=null
    }
}
