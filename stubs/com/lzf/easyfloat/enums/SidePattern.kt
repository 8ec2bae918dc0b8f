/*
 * Holds two values, while EasyFloat's SidePattern has more, such as LEFT, RIGHT, RESULT_VERTICAL
 * and RESULT_SIDE.
 */
package com.lzf.easyfloat.enums

/** Stand-in for EasyFloat's SidePattern: DEFAULT stays where dropped, RESULT_HORIZONTAL snaps to the nearer side. */
enum class SidePattern {
    DEFAULT, RESULT_HORIZONTAL
}
