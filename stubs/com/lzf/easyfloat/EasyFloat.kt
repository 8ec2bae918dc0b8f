/*
 * Puts each float as a tagged child of the given activity's content frame, and dismiss, hide, show
 * and isShow find it there again by that tag. setShowPattern throws its argument away, whereas
 * EasyFloat uses the pattern to choose between such an activity float and an app-wide
 * system-window float.
 */
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern

/**
 * Stand-in for EasyFloat 1.x (com.lzf.easyfloat, princekin-f/EasyFloat), which no Maven registry here serves.
 * Only ShowPattern.CURRENT_ACTIVITY floats: the float view goes into the activity's content frame (no overlay
 * permission), found again there by its tag, so show/hide/dismiss/isShow work per activity and tag. It can be
 * dragged; RESULT_HORIZONTAL snaps it to the nearer side on release. App-wide (system window) floats are not
 * made, so dismissAppFloat finds none.
 */
class EasyFloat {

    class Builder(private val context: Context) {
        private var tag: String? = null
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var sidePattern = SidePattern.DEFAULT
        private var x = 0
        private var y = 0

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        @Suppress("UNUSED_PARAMETER")
        fun setShowPattern(showPattern: ShowPattern) = apply { }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        fun setLocation(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun show() {
            val activity = context as? Activity ?: return
            val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
            val floatTag = tag ?: DEFAULT_TAG
            findFloat(activity, floatTag)?.let { content.removeView(it) }
            val floatView = FloatView(activity, floatTag, sidePattern)
            val view = LayoutInflater.from(activity).inflate(layoutId, floatView, false)
            floatView.addView(view)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START
            )
            params.leftMargin = x
            params.topMargin = y
            content.addView(floatView, params)
            // keep the float inside the frame once its size is known
            floatView.post { floatView.settle(false) }
            invokeView?.invoke(view)
        }
    }

    @SuppressLint("ViewConstructor")
    internal class FloatView(context: Context, val floatTag: String, private val sidePattern: SidePattern) :
        FrameLayout(context) {
        private val slop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var startLeft = 0
        private var startTop = 0
        private var dragging = false

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                    val params = layoutParams as FrameLayout.LayoutParams
                    startLeft = params.leftMargin
                    startTop = params.topMargin
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> if (Math.abs(ev.rawX - downX) > slop || Math.abs(ev.rawY - downY) > slop) dragging = true
            }
            return dragging
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            val params = layoutParams as FrameLayout.LayoutParams
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    params.leftMargin = startLeft + (ev.rawX - downX).toInt()
                    params.topMargin = startTop + (ev.rawY - downY).toInt()
                    layoutParams = params
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    settle(sidePattern == SidePattern.RESULT_HORIZONTAL)
                }
            }
            return true
        }

        /** Clamps the float into its parent; snapSide also moves it to the nearer left or right edge. */
        fun settle(snapSide: Boolean) {
            val parent = parent as? View ?: return
            val params = layoutParams as FrameLayout.LayoutParams
            val maxLeft = Math.max(0, parent.width - width)
            val maxTop = Math.max(0, parent.height - height)
            params.leftMargin = if (snapSide) {
                if (params.leftMargin + width / 2 < parent.width / 2) 0 else maxLeft
            } else params.leftMargin.coerceIn(0, maxLeft)
            params.topMargin = params.topMargin.coerceIn(0, maxTop)
            layoutParams = params
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"

        @JvmStatic
        fun with(activity: Context) = Builder(activity)

        private fun findFloat(activity: Activity?, tag: String?): FloatView? {
            val content = activity?.findViewById<FrameLayout>(android.R.id.content) ?: return null
            val floatTag = tag ?: DEFAULT_TAG
            for (i in 0 until content.childCount) {
                val child = content.getChildAt(i)
                if (child is FloatView && child.floatTag == floatTag) return child
            }
            return null
        }

        @JvmStatic
        @JvmOverloads
        fun dismiss(activity: Activity? = null, tag: String? = null) {
            findFloat(activity, tag)?.let { (it.parent as? FrameLayout)?.removeView(it) }
        }

        @JvmStatic
        @JvmOverloads
        fun hide(activity: Activity? = null, tag: String? = null) {
            findFloat(activity, tag)?.visibility = View.GONE
        }

        @JvmStatic
        @JvmOverloads
        fun show(activity: Activity? = null, tag: String? = null) {
            findFloat(activity, tag)?.visibility = View.VISIBLE
        }

        /** Whether the activity shows a float with that tag (false when there is none); null without an activity. */
        @JvmStatic
        @JvmOverloads
        fun isShow(activity: Activity? = null, tag: String? = null): Boolean? =
            if (activity == null) null else findFloat(activity, tag)?.visibility == View.VISIBLE

        /** App-wide floats are never made by this stand-in, so there is nothing to dismiss. */
        @JvmStatic
        @JvmOverloads
        @Suppress("UNUSED_PARAMETER")
        fun dismissAppFloat(tag: String? = null) {
        }
    }
}
