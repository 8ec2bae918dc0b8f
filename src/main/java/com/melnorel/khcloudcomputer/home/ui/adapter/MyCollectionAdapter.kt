/*
 * Binds GamesBean rows with an icon, a name, a description and up to two tag labels. Each bind
 * looks up five views and fills the icon and the texts. It then shows or hides each tag view
 * according to how many entries tagList has.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class MyCollectionAdapter(var context: Context, data: MutableList<GamesBean>, layout: Int) :
    SimpleAdapter<GamesBean>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // 绑定数据
        val ivSingle: ImageView? = holder.getView(R.id.iv_single)
        val tvName: TextView? = holder.getView(R.id.tv_game_name)
        val tvDes: TextView? = holder.getView(R.id.tv_game_des)
        val tvOne: TextView? = holder.getView(R.id.tv_tag_one)
        val tvTwo: TextView? = holder.getView(R.id.tv_tag_two)
        // Uses loadYJ for the icon. SearchContentAdapter binds the same fields with loadYJnew.
        GlideUtils.loadYJ(ivSingle, data[position].iconImg)
        tvName?.text = data[position].gameName
        tvDes?.text = data[position].description
        // Tag slots fill in list order. A null or empty tagList hides both tags, one entry shows
        // only tv_tag_one, and three or more entries show the first two and ignore the rest.
        if (data[position].tagList != null && data[position].tagList!!.size > 0) {
            tvOne?.visibility = View.VISIBLE
            tvOne?.text = data[position].tagList?.get(0)
        } else {
            // Setting GONE explicitly on each bind makes the tag's visibility depend only on the
            // current item's tagList.
            tvOne?.visibility = View.GONE
        }
        if (data[position].tagList != null && data[position].tagList!!.size > 1) {
            tvTwo?.visibility = View.VISIBLE
            tvTwo?.text = data[position].tagList?.get(1)
        } else {
            tvTwo?.visibility = View.GONE
        }
    }
}
