package com.norveto.basic.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over one row layout; subclasses fill the rows, and a row tap reaches the listener with the
 * holder, the position and that row's item.
 */
abstract class SimpleAdapter<T>(protected val data: List<T>, private val layoutResId: Int) :
    RecyclerView.Adapter<SimpleViewHolder>() {

    private var onItemClickListener: ((SimpleViewHolder, Int, T) -> Unit)? = null

    fun setOnItemClickListener(listener: (SimpleViewHolder, Int, T) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val holder = SimpleViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(holder, position, data[position])
            }
        }
        return holder
    }

    override fun getItemCount(): Int = data.size
}
