/*
 * Binds each menu entry's icon and title into the item layout the caller chooses. The list is the
 * caller's own, which is why NewGameActivity refills it in place instead of replacing it.
 */
package com.melnorel.khcloudcomputer.cloudgaming.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.cloudgaming.bean.GameSettingBean
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

/**
 * The in-game settings menu: one icon and title per entry of DataUtils.getGameSetting().
 */
class GameSettingAdapter(var context: Context, data: MutableList<GameSettingBean>, layout: Int) :
    SimpleAdapter<GameSettingBean>(data, layout) {
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val ivImag: ImageView? = holder.getView(R.id.iv_imag)
        val tvTitle: TextView? = holder.getView(R.id.tv_title)
        // An entry without imag leaves the icon as it was; a layout lacking either view simply
        // skips it.
        data[position].imag?.let { ivImag?.setImageResource(it) }
        tvTitle?.text = data[position].title
    }
}
