/*
 * Provides an item-binding function of the (holder, position, string) shape whose body leaves the
 * holder's views untouched.
 */
package com.melnorel.khcloudcomputer.home.ui.activity

import com.norveto.basic.common.SimpleViewHolder

object GameDetailsTabBinder : (SimpleViewHolder, Int, String) -> Unit {
    override fun invoke(h: SimpleViewHolder, i: Int, d: String) {
    }
}
