/*
 * Makes an image view that the user drags with one finger and resizes with a two-finger pinch
 * inside its parent, reporting touch down, move and up to an OnCustomViewTouchCallBack. Size
 * limits come from the first global layout, the parent size is read in a posted task, and each
 * drag or zoom step moves the view directly with layout or setFrame. On release the final bounds
 * are copied into RelativeLayout.LayoutParams, and the view hides itself if canDelete was set
 * during the gesture.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.gamesdk.gamecontrol.callback.OnCustomViewTouchCallBack;

public class CustomView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = "customview";

    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_UNABLE = 3;//不可以点击
    /**
     * Size limits fixed once in onGlobalLayout: twice and half the width and height seen at the
     * first global layout.
     */
    public float MAX_W;
    public float MAX_H;
    public float MIN_W;
    public float MIN_H;
    public float mImageWidth;
    public float mImageHeight;
    public float mMaxScale = 4f;
    /**
     * Raw screen position of the last handled pointer event; it is updated after each drag step,
     * so each move applies only the change since the previous event.
     */
    public int xDelta;
    public int yDelta;
    /**
     * Starts at 0; set to MODE_DRAG on every first touch, MODE_ZOOM when a second finger lands,
     * and MODE_UNABLE on release.
     */
    public int mMode = 0;

    /**
     * -1 marks that no layout has been recorded yet, so onLayout captures the first bounds only
     * once.
     */
    public int start_Top = -1;
    public int start_Right;
    public int start_Left;
    public int start_Bottom;

    public int current_Top;
    public int current_Right;
    public int current_Left;
    public int current_Bottom;
    public int current_x;
    public int current_y;
    public int start_x;
    public int start_y;
    /**
     * Parent size used to clamp drags and to test whether a zoomed frame covers the parent; it
     * stays 0 until the posted task in initView runs.
     */
    public int parentWid;
    public int parentHeight;
    public float currentLen;

    /**
     * Guards onGlobalLayout so the size limits come from the first layout pass and are not widened
     * by later zoomed sizes.
     */
    public boolean isFirst = false;
    /**
     * True when the last enlargement left the frame covering the whole parent height (top at or
     * above 0 and bottom at or below parentHeight); shrinking then keeps those edges pinned.
     */
    public boolean isControl_V;
    public boolean isControl_H;

    /**
     * Set from outside during a drag; read and cleared once on release by deleteView.
     */
    public boolean canDelete = false;
    public OnCustomViewTouchCallBack mOnCustomViewTouchCallBack;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomView(Context context) {
        super(context);
        initView();
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The parent size is read in a posted task because at construction the view has no parent
        // yet and no measured size.
        setOnTouchListener(this);
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent != null) {
                    parentWid = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the listener lives only while the view is
        // in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Width and height here are the laid-out size; for a 100x60 view this gives MAX 200x120
        // and MIN 50x30.
        if (!isFirst) {
            mImageHeight = this.getHeight();
            mImageWidth = this.getWidth();
            MAX_W = this.getWidth() * 2;
            MAX_H = this.getHeight() * 2;
            MIN_W = this.getWidth() / 2f;
            MIN_H = this.getHeight() / 2f;
            isFirst = true;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the bounds of the first layout only; later layouts from dragging or setFrame
        // leave them unchanged.
        if (start_Top == -1) {
            start_Top = top;
            start_Left = left;
            start_Bottom = bottom;
            start_Right = right;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        float midPointX = this.getWidth() / 2;
        float midPointY = this.getHeight() / 2;
        // Masking the action lets pointer-down events carrying a pointer index reach the
        // ACTION_POINTER_DOWN case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts in drag mode, whatever mode the previous gesture ended
                // in.
                mMode = MODE_DRAG;
                v.requestFocus();

                if (mOnCustomViewTouchCallBack != null) {
                    mOnCustomViewTouchCallBack.onTouchDown();
                }

                xDelta = (int) event.getRawX();
                yDelta = (int) event.getRawY();
                current_x = (int) event.getRawX();
                current_y = (int) event.getRawY();
                start_x = (int) event.getX();
                start_y = current_y - getTop();
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触摸
                // A second finger switches to zoom only with exactly two pointers; the distance
                // between them becomes the baseline for zoom ratios.
                if (mMode == MODE_UNABLE) {
                    return true;
                } else {
                    if (event.getPointerCount() == 2) {
                        mMode = MODE_ZOOM;
                        currentLen = getLength(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //单指拖动
                int dx = (int) event.getRawX() - xDelta;
                int dy = (int) event.getRawY() - yDelta;
                if (mMode == MODE_DRAG) {
                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = left + getWidth();
                    int bottom = top + getHeight();

                    // The clamps let at most half the view leave each parent edge; for width 100
                    // and parentWid 800, a left of -70 becomes -50 with right 50, and a right of
                    // 880 becomes 850 with left 750.
                    if (left < -(getWidth() / 2)) {
                        left = -(getWidth() / 2);
                        right = left + getWidth();
                    }
                    if (right > parentWid + (getWidth() / 2)) {
                        right = parentWid + (getWidth() / 2);
                        left = right - getWidth();
                    }
                    if (top < -(getHeight() / 2)) {
                        top = -(getHeight() / 2);
                        bottom = top + getHeight();
                    }
                    if (bottom > parentHeight + (getHeight() / 2)) {
                        bottom = parentHeight + (getHeight() / 2);
                        top = bottom - getHeight();
                    }
                    // The reference point is reset only after a drag step, so in zoom mode dx and
                    // dy keep growing and are not used.
                    this.layout(left, top, right, bottom);
                    xDelta = (int) event.getRawX();
                    yDelta = (int) event.getRawY();
                    showDeleteBackground(left, top, right, bottom);
                } else if (mMode == MODE_ZOOM) {
                    // The catch stops a failing getLength, for example when fewer than two
                    // pointers remain while still in zoom mode, from ending the touch handling.
                    try {
                        //双指模式
                        float temp = getLength(event);
                        // Changes of 5 pixels or less are ignored; past that, the ratio of new to
                        // old distance is applied and becomes the new baseline, so a pinch from
                        // 200 to 220 scales by 1.1.
                        if (Math.abs(temp - currentLen) > 5f) {
                            setScale(temp / currentLen);//进行缩放
                            currentLen = temp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //抬起则不可以点击
                mMode = MODE_UNABLE;
                v.clearFocus();

                if (mOnCustomViewTouchCallBack != null) {
                    mOnCustomViewTouchCallBack.onTouchUp();
                }

                // The parent must hand out RelativeLayout.LayoutParams or this cast throws;
                // writing the margins and size keeps the dragged or zoomed bounds when the parent
                // lays out again.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.leftMargin = getLeft();
                lp.topMargin = getTop();
                lp.width = getWidth();
                lp.height = getHeight();
                deleteView(lp.leftMargin, lp.rightMargin, lp.topMargin, lp.bottomMargin);
                break;
        }
        // Returning false leaves the event for the view's own onTouchEvent after this listener.
        return false;
    }

    private void deleteView(int left, int right, int top, int bottom){
        // Hides only when canDelete was set during the gesture, then clears it so a later gesture
        // must set it again.
        if (canDelete) {
            setVisibility(GONE);
            canDelete = false;
        }
    }

    /**
     * Distance between the first two pointers in view coordinates; it needs at least two pointers.
     */
    private float getLength(MotionEvent event) {
        //通过三角函数得到两点间的距离
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Forwards bounds to the callback's onTouchMove, both for each drag step and after each zoom
     * step.
     */
    private void showDeleteBackground(int left, int top, int right, int bottom){
        if (mOnCustomViewTouchCallBack != null) {
            mOnCustomViewTouchCallBack.onTouchMove(this, left, top, right, bottom);
        }
    }

    /**
     * Each step moves every edge by a quarter of the size change: width 200 and ratio 1.2 give
     * (int)(200 × 0.2) / 4 = 10 pixels per side, so the width grows to 220.
     */
    public void setScale(float temp) {
        int incrementW = (int) (this.getWidth() * Math.abs(1 - temp)) / 4;//每次变大或者缩小的值
        int incrementH = (int) (this.getHeight() * Math.abs(1 - temp)) / 4;//每次变大或者缩小的值
        // Growth is allowed while the width is at most MAX_W, so one last step can pass MAX_W; the
        // covers-parent flags are recomputed from the new frame.
        if (temp > 1 && this.getWidth() <= MAX_W) {
            //当图片大于这个值就不能再放大了
            current_Left = this.getLeft() - incrementW;
            current_Top = this.getTop() - incrementH;
            current_Right = this.getRight() + incrementW;
            current_Bottom = this.getBottom() + incrementH;
            this.setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (current_Top <= 0 && current_Bottom >= parentHeight) {
                isControl_V = true;
            } else {
                isControl_V = false;
            }
            if (current_Left <= 0 && current_Right >= parentWid) {
                isControl_H = true;
            } else {
                isControl_H = false;
            }
        } else if (temp < 1 && this.getWidth() >= MIN_W) {
            //而当你的图片小到一定的时候就不能再小了
            current_Left = this.getLeft() + incrementW;
            current_Top = this.getTop() + incrementH;
            current_Right = this.getRight() - incrementW;
            current_Bottom = this.getBottom() - incrementH;

            // If shrinking would open a gap at the top, the top stays at 0 and the bottom takes
            // the whole 2 × incrementH; once the bottom would reach inside the parent it is held
            // at parentHeight and the flag clears.
            if (isControl_V) {
                if (current_Top > 0) {
                    current_Top = 0;
                    current_Bottom = this.getBottom() - (incrementH*2);
                    if (current_Bottom < parentHeight) {
                        current_Bottom = parentHeight;
                        isControl_V = false;
                    }
                }
            }

            // The same rule from the bottom: the bottom stays at parentHeight and the top takes
            // the whole shrink, and the flag clears once the top would drop below 0.
            if (isControl_V) {
                if (current_Bottom < parentHeight) {
                    current_Bottom = parentHeight;
                    current_Top = this.getTop() + (incrementH*2);
                    if (current_Top > 0) {
                        current_Top = 0;
                        isControl_V = false;
                    }
                }
            }

            // Horizontal version of the same pinning, using the left edge at 0 and the right edge
            // at parentWid.
            if (isControl_H) {
                if (current_Left >= 0) {
                    current_Left = 0;
                    current_Right = this.getRight() - (incrementW*2);
                    if (current_Right <= parentWid) {
                        current_Right = parentWid;
                        isControl_H = false;
                    }
                }
            }

            if (isControl_H) {
                if (current_Right <= parentWid) {
                    current_Right = parentWid;
                    current_Left = this.getLeft() + (incrementW*2);
                    if (current_Left >= 0) {
                        current_Left = 0;
                        isControl_H = false;
                    }
                }
            }
            if (!isControl_H && !isControl_V) {
                this.setFrame(current_Left, current_Top, current_Right, current_Bottom);
            } else {
                this.setFrame(current_Left, current_Top, current_Right, current_Bottom);
            }
        }
        // Reports the current_ fields, which keep their previous values when neither branch above
        // ran.
        showDeleteBackground(current_Left, current_Top, current_Right, current_Bottom);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setOnCustomViewTouchCallBack(OnCustomViewTouchCallBack onCustomViewTouchCallBack) {
        mOnCustomViewTouchCallBack = onCustomViewTouchCallBack;
    }

}
