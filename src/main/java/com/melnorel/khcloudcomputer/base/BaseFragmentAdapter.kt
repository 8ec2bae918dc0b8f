/*
 * Gives the pager a fixed list of fragments that are already built. getItem returns the instance
 * at that index and getCount returns the list size, so position must stay below list.size.
 */
package com.melnorel.khcloudcomputer.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages come from list in order. The one-argument FragmentPagerAdapter constructor keeps setUserVisibleHint
 * calls, which the pages use to learn they are shown.
 */
@Suppress("DEPRECATION")
class BaseFragmentAdapter(fm: FragmentManager, private val list: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
