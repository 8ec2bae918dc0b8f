/*
 * Draws a square, circular control: a background bitmap scaled to the view, plus a 60-degree
 * stroked arc that marks the right, bottom, left or top quarter while a finger is down. Each touch
 * is clamped onto the circle of joystickRadius and turned into an angle, a power percentage and an
 * eight-way direction. These go to OnJoystickMoveListener on down, move, and up or cancel; while
 * the finger is held, sendRunnable repeats the report every loopInterval ms through keyHandler.
 * onSizeChanged must run before drawing, since it builds the bitmap rects and rescales the bitmap.
 * Touch handling reads the centerX and centerY that onDraw last computed.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.gamesdk.R;

public class CircleCrossView extends View {
    /**
     * 点击时间
     */
    public static long CLICKTIME = 200L;
    /**
     * 底部半径
     */
    public int joystickRadius;
    /**
     * 圆 位置
     */
    public RectF arcRect;
    /**
     * 抬起时间
     */
    public long oneclicktime;
    /**
     * 画笔
     */
    public Paint arcPaint;
    /**
     * 启动角度
     */
    public int arcAngle;
    /**
     * Degrees per radian, used to turn Math.atan results into degrees.
     */
    public final double RAD = 57.2957795;
    public OnJoystickMoveListener onJoystickMoveListener; // 摇杆监听器
    public Handler keyHandler;
    public static final long DEFAULT_LOOP_INTERVAL = 100; // 100ms
    public long loopInterval = DEFAULT_LOOP_INTERVAL; // 回调上报间隔时间
    public int xPosition = 0;// 触摸位置X坐标
    public int yPosition = 0; // 触摸位置Y坐标
    public double centerX = 0; // 中心坐标
    public double centerY = 0; // 中心坐标

    public boolean isShowBlueBk = false;// 展示蓝色的背景

    public boolean isSendOnBarclick = false;// 短按是否下发键值

    public Bitmap mBkBitmap;// 本地图片资源的bitmap


    public RectF mBkDstRectF;// 底图展示的rect

    public Rect mBkSrcRect;// 底图资源的遮蔽剪切rect

    /**
     * Last raw MotionEvent action seen by onTouchEvent; it is -1 before any touch.
     */
    public int action = -1;

    /**
     * Unlike the other two constructors, this one skips initJoystickView, so the bitmap, paint and
     * handler stay null until they are set.
     */
    public CircleCrossView(Context context) {
        super(context);
    }

    /**
     * Returns a new bitmap resized by the given factors with filtering; for example, a 100x100
     * source with both factors at 3 gives 300x300.
     */
    public static Bitmap coverBitmap(float wScale, float hScale, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public CircleCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initJoystickView();
    }

    public CircleCrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJoystickView();
    }

    /**
     * getAngle and getPower save lastAngle and lastPower so getDirection can read them. arcInset
     * pads the highlight arc inside the view edge.
     */
    public int lastAngle = 0;
    public int lastPower = 0;
    public int arcInset = 20;

    /**
     * Maps the touch offset from the centre to degrees: 0 is straight up, rising clockwise to 90
     * at the right and 180 at the bottom, and falling to -90 at the left. Screen y grows downward,
     * so dx=1, dy=-1 gives atan -45, plus 90, which is 45 (up-right). dx=-1, dy=1 gives -45 minus
     * 90, which is -135.
     */
    private int getAngle() {
        if (xPosition > centerX) {
            if (yPosition < centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX))
                        * RAD + 90);
            } else if (yPosition > centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX))
                        * RAD) + 90;
            } else {
                return (lastAngle = 90);
            }
        } else if (xPosition < centerX) {
            if (yPosition < centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX))
                        * RAD - 90);
            } else if (yPosition > centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX))
                        * RAD) - 90;
            } else {
                return (lastAngle = -90);
            }
        } else {
            // On the vertical line through the centre, points at or above it, the centre included,
            // give 0. Points below give 180 or -180, matching the sign of lastAngle.
            if (yPosition <= centerY)
                return lastAngle = 0;
            else {
                if (lastAngle < 0)
                    return lastAngle = -180;
                else
                    return lastAngle = 180;
            }
        }
    }

    /**
     * Converts lastAngle to counterclockwise degrees from the right (right 0, up 90, left 180,
     * down 270), adds 22 to centre the 45-degree sectors, and numbers them 1 to 8 counterclockwise
     * from the right. For example, angle -90 (left) becomes 180, then 202/45 = 4, plus 1 gives 5.
     * It relies on getAngle and getPower running first, which Java's left-to-right argument order
     * ensures in each onValueChanged call.
     */
    private int getDirection() {
        // A centred touch, with power 0 and angle 0, reports no direction.
        if (lastPower == 0 && lastAngle == 0) {
            return 0;
        }
        int ret = 0;
        if (lastAngle <= 0) {
            ret = (lastAngle * -1 + 90);
        } else if (lastAngle > 0) {
            if (lastAngle <= 90) {
                ret = (90 - lastAngle);
            } else {
                ret = (360 - (lastAngle - 90));
            }
        }
        ret += 180 / 8;
        ret = (ret / (360 / 8)) + 1;
        // Values near 360 wrap back to sector 1 (right); for example, 350 gives 372/45 + 1 = 9.
        if (ret <= 8) {
            return ret;
        }
        return 1;
    }

    /**
     * Distance from the centre as a percentage of joystickRadius. Once onTouchEvent has clamped
     * the position, this is at most about 100; for example, 50 px out on a 100 px radius gives 50.
     */
    private int getPower() {
        return lastPower = (int) (100 * Math.sqrt((xPosition - centerX)
                * (xPosition - centerX) + (yPosition - centerY)
                * (yPosition - centerY)) / joystickRadius);
    }

    /**
     * EXACTLY and AT_MOST both take the offered size; only UNSPECIFIED falls back to 200 px.
     */
    private int measure(int measureSpec) {
        int result = 200;
        int mode = MeasureSpec.getMode(measureSpec); // 获取模式
        int size = MeasureSpec.getSize(measureSpec);// 获取widthMeasureSpec宽/高的值
        if (mode == MeasureSpec.UNSPECIFIED) { // 未知大小
            result = 200; // 默认200
        } else { // 有具体值
            result = size;
        }

        return result;
    }

    /**
     * Creates the repeat handler, decodes the default background, and sets up a 4 px anti-aliased
     * stroke paint for the arc.
     */
    public void initJoystickView() {
        keyHandler = new Handler();     //处理器
        mBkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welink_game_shizi_bg);//设置背景图片
        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.welink_cloudgame_mengsong_color));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Halves width and height with integer division and keeps them for onTouchEvent, so
        // touches before the first draw measure from (0, 0).
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Needs both rects from onSizeChanged; the source rect covers the full rescaled bitmap.
        canvas.drawBitmap(mBkBitmap, mBkSrcRect, mBkDstRectF, null);
        // arcRect stays null until the first touch.
        if (isShowBlueBk && arcRect != null) {
            canvas.drawArc(arcRect, arcAngle, 60, false, arcPaint);//非居中绘制
        }
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽-测量规则的模式和大小
        int width = measure(widthMeasureSpec);
        // 获取高-测量规则的模式和大小
        int height = measure(heightMeasureSpec);
        // 设置摇杆宽高
        setMeasuredDimension(width < height ? width : height, width < height ? width : height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            arcAngle = 0;
            xPosition = getWidth() / 2;
            // Both coordinates use the width, which equals the height after the square sizing in
            // onMeasure.
            yPosition = getWidth() / 2;
            //计算轮盘大小比率缩放背景
            joystickRadius = h < w ? h / 2 : w / 2;
            // joystickRadius is half the shorter side (300x250 gives 125), and the source rect
            // spans the 2r square bitmap made below.
            mBkSrcRect = new Rect(0, 0, joystickRadius * 2, joystickRadius * 2);
            mBkDstRectF = new RectF(xPosition - joystickRadius, yPosition - joystickRadius, xPosition + joystickRadius, yPosition + joystickRadius);

            // Replaces mBkBitmap with a copy scaled to 2r by 2r, so each size change rescales the
            // previous result rather than the decoded resource.
            mBkBitmap = coverBitmap((float) (joystickRadius * 2) / mBkBitmap.getWidth(), (float) (joystickRadius * 2) / mBkBitmap.getHeight(), mBkBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        xPosition = (int) event.getX();
        yPosition = (int) event.getY();
        double distance = Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
        // Pulls the touch onto the circle edge along the same ray. With centre (100,100) and
        // radius 100, a touch at (300,100) is 200 away, so x becomes 200*100/200 + 100 = 200.
        if (distance > joystickRadius) {
            xPosition = (int) ((xPosition - centerX) * joystickRadius / distance + centerX);
            yPosition = (int) ((yPosition - centerY) * joystickRadius / distance + centerY);
        }
        isShowBlueBk = true;
        int angle = getAngle();
        // Picks the arc by quadrant. Arcs are drawn clockwise from 3 o'clock, so the starts give
        // 330 to 30 (right), 60 to 120 (bottom), 150 to 210 (left) and 240 to 300 (top). Angles of
        // exactly ±45 or ±135 match no branch and keep the previous arc.
        if (!(angle <= 45) && !(angle >= 135)) {      //右
            // Inset by arcInset on every side, using centerX * 2 as both width and height.
            float arcStart = arcInset;
            float arcEnd = (float) (centerX * 2) - arcInset;
            arcAngle = 330;
            arcRect = new RectF(arcStart, arcStart, arcEnd, arcEnd);
        } else if (Math.abs(angle) > 135) {     //下
            float arcStart = arcInset;
            float arcEnd = (float) (centerX * 2) - arcInset;
            arcAngle = 60;
            arcRect = new RectF(arcStart, arcStart, arcEnd, arcEnd);
        } else if (angle < -45 && angle > -135) {     //左
            float arcStart = arcInset;
            float arcEnd = (float) (centerX * 2) - arcInset;
            arcAngle = 150;
            arcRect = new RectF(arcStart, arcStart, arcEnd, arcEnd);
        } else if (Math.abs(angle) < 45) {    //上
            float arcStart = arcInset;
            float arcEnd = (float) (centerX * 2) - arcInset;
            arcAngle = 240;
            arcRect = new RectF(arcStart, arcStart, arcEnd, arcEnd);
        }
        action = event.getAction();
        // invalidate only schedules a redraw, so clearing isShowBlueBk below on up or cancel still
        // hides the arc in that frame.
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            // Snapping back to the centre makes the release report angle 0, power 0 and direction
            // 0.
            xPosition = (int) centerX;
            yPosition = (int) centerY;
            // Clearing isDown stops sendRunnable from rescheduling itself.
            isDown = false;
            oneclicktime = System.currentTimeMillis();
            if (onJoystickMoveListener != null) {
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(),
                        getDirection());
            }
            isShowBlueBk = false;
        }
        // The repeat loop starts only if a listener is already set when the finger goes down.
        if (onJoystickMoveListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            isDown = true;
            if (keyHandler != null) {
                keyHandler.postDelayed(sendRunnable, loopInterval);
            }
            if (onJoystickMoveListener != null) {
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(),
                        getDirection());
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE && onJoystickMoveListener != null) {
            onJoystickMoveListener.onValueChanged(getAngle(), getPower(),
                    getDirection());
        }
        return true;
    }


    public boolean isDown = false;

    // 下发角度和能量
    public Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports the current position while the finger is held, even without move events,
            // then reposts itself. It ends once isDown is false or the listener is null.
            if (isDown && onJoystickMoveListener != null) {
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(),
                        getDirection());
                keyHandler.postDelayed(sendRunnable, loopInterval);
            }
        }
    };


    /**
     * 设置摇杆监听器
     *
     * @param listener 监听器
     */
    public void setOnJoystickMoveListener(OnJoystickMoveListener listener,
                                          long repeatInterval) {
        // repeatInterval takes effect from the next post of sendRunnable.
        this.onJoystickMoveListener = listener;
        this.loopInterval = repeatInterval;

    }


    /**
     * 移动摇杆监听接口
     */
    public interface OnJoystickMoveListener {
        /**
         * angle runs from -180 to 180, with 0 up and clockwise positive. power is a percentage of
         * joystickRadius. direction is 0 when centred, otherwise 1 to 8 counterclockwise from the
         * right.
         */
        public void onValueChanged(int angle, int power, int direction);
    }

    /**
     * The bitmap is drawn through mBkSrcRect as given; it is rescaled only at the next
     * onSizeChanged.
     */
    public void setmBkBitmap(Bitmap bitmap) {
        this.mBkBitmap = bitmap;
    }
}
