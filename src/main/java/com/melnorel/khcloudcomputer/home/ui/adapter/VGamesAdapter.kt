/*
 * Binds each GamesData item to a row, loading its iconImg into the image view through GlideUtils
 * and showing its gameName and description as text.
 */
package com.melnorel.khcloudcomputer.home.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.utils.GlideUtils
import com.norveto.basic.common.SimpleAdapter
import com.norveto.basic.common.SimpleViewHolder

class VGamesAdapter(context: Context, data: List<GamesData>, layout:Int
 ):SimpleAdapter<GamesData>(data,layout) {
    var context:Context=context

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {

        var ivImag= holder.getView<ImageView>(R.id.iv_imag)
        var tvTitle= holder.getView<TextView>(R.id.tv_title)
        var tvContent= holder.getView<TextView>(R.id.tv_content)

        GlideUtils.loadYJtop(ivImag, data[position].iconImg)
        // The text views are set through safe calls, so a layout without tv_title or tv_content
        // still gets its image bound.
        tvTitle?.text=data[position].gameName
        tvContent?.text=data[position].description
    }

}
