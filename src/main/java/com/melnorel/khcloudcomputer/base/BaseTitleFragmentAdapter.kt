/*
 * Feeds a pager from two parallel lists, with fragments by position and tab titles by the same
 * position.
 */
package com.melnorel.khcloudcomputer.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseTitleFragmentAdapter(fm: FragmentManager,private val  list: List<Fragment>,var title:ArrayList<String>): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list.get(position)
    }

    override fun getCount(): Int {
        // The page count follows the fragment list only, so the title list needs at least as many
        // entries or getPageTitle throws.
        return list.size
    }
    override fun getPageTitle(position: Int): CharSequence {
        return title.get(position)
    }
}
