/*
 * Holds only CURRENT_ACTIVITY, while EasyFloat's ShowPattern also has FOREGROUND, BACKGROUND and
 * ALL_TIME for app-wide floats.
 */
package com.lzf.easyfloat.enums

/** Stand-in for EasyFloat's ShowPattern; only the float inside the current activity is supported. */
enum class ShowPattern {
    CURRENT_ACTIVITY
}
