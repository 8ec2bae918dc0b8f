/*
 * Turns touches into stick readings. onTouchEvent moves the knob to the finger, clamped to the
 * reachable circle, and then getAngle, getPower and getDirection turn that position into numbers
 * for OnJoystickMoveListener. The three must run in that order, because getDirection reads the
 * lastAngle and lastPower left by the other two. Geometry is set in onSizeChanged, and onDraw only
 * paints the current position.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.gamesdk.R;

/**
 * Round analogue stick: a base circle and a bar (knob) that follows the finger inside it. Angle, power
 * and direction are worked out as in CircleCrossView: angle 0 is up, 90 right, -90 left, ±180 down;
 * power is the distance from the centre in percent of the radius; direction is 0 at rest, then 1 right,
 * 3 up, 5 left, 7 down with the diagonals in between. While the finger is down the values are reported
 * again every loopInterval ms; a release reports the centre, and a release within CLICKTIME of the
 * press also reports onBarClick.
 */
public class JoystickView extends View {
    public static long CLICKTIME = 200L;
    public static final long DEFAULT_LOOP_INTERVAL = 100; // 100ms
    /**
     * Degrees per radian, used to turn atan's result into degrees.
     */
    public final double RAD = 57.2957795;

    public OnJoystickMoveListener onJoystickMoveListener;
    public Handler keyHandler = new Handler(Looper.getMainLooper());
    public long loopInterval = DEFAULT_LOOP_INTERVAL;
    public int xPosition = 0;
    public int yPosition = 0;
    public double centerX = 0;
    public double centerY = 0;
    public int joystickRadius;
    public int barRadius;
    /**
     * Kept from the last calls, so that getDirection, and the straight-down case of getAngle, can
     * read them.
     */
    public int lastAngle = 0;
    public int lastPower = 0;
    public long downTime;
    public boolean isDown = false;

    public Paint backgroundPaint, strokePaint, barPaint, barStrokePaint;
    public float barRatio;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Each attribute falls back to the given default when the XML sets none; a is recycled
        // once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JoystickView, defStyleAttr, 0);
        backgroundPaint = paint(a.getColor(R.styleable.JoystickView_JoystickView_background_color, 0x6637474F), Paint.Style.FILL, 0);
        strokePaint = paint(a.getColor(R.styleable.JoystickView_JoystickView_stroke_color, 0xCCB0BEC5), Paint.Style.STROKE,
                a.getDimension(R.styleable.JoystickView_JoystickView_stroke_width, 2 * density));
        barPaint = paint(a.getColor(R.styleable.JoystickView_JoystickView_bar_background_color, 0xCC3DA5FF), Paint.Style.FILL, 0);
        barStrokePaint = paint(a.getColor(R.styleable.JoystickView_JoystickView_bar_stroke_color, 0xFFFFFFFF), Paint.Style.STROKE,
                a.getDimension(R.styleable.JoystickView_JoystickView_bar_stroke_width, 2 * density));
        barRatio = a.getFloat(R.styleable.JoystickView_JoystickView_bar_stroke_ratio, 0.4f);
        a.recycle();
    }

    private static Paint paint(int color, Paint.Style style, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(style);
        p.setStrokeWidth(width);
        return p;
    }

    /**
     * A square of the smaller side; UNSPECIFIED falls back to 200 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST is treated like EXACTLY, so wrap_content takes all the space offered.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halves: a 301 px wide view gets centre 150, so the int knob coordinates can
        // equal the centre exactly, which getAngle and getDirection rely on at rest.
        centerX = w / 2;
        centerY = h / 2;
        xPosition = (int) centerX;
        yPosition = (int) centerY;
        int outer = Math.min(w, h) / 2;
        // For a 300 px view this gives outer 150, barRadius 60 and joystickRadius 90. The floor of
        // 1 keeps getPower and the clamp from dividing by zero when barRatio reaches 1 or the view
        // is tiny.
        barRadius = (int) (outer * barRatio);
        // The bar may go as far as its own radius from the rim, so it stays inside the view.
        joystickRadius = Math.max(1, outer - barRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int outer = (int) Math.min(centerX, centerY);
        // The radius shrinks by half the stroke width so the whole outline stays inside the view.
        canvas.drawCircle((float) centerX, (float) centerY, outer - strokePaint.getStrokeWidth() / 2, backgroundPaint);
        canvas.drawCircle((float) centerX, (float) centerY, outer - strokePaint.getStrokeWidth() / 2, strokePaint);
        canvas.drawCircle(xPosition, yPosition, barRadius, barPaint);
        canvas.drawCircle(xPosition, yPosition, barRadius, barStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position comes from the first pointer; every action, including ones not reported
        // below, moves the drawn knob.
        xPosition = (int) event.getX();
        yPosition = (int) event.getY();
        double distance = Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
        // Points outside the circle are pulled onto its rim along the same line.
        if (distance > joystickRadius) {
            // Example: with radius 90 and the finger 180 px right of centre, the distance is 180,
            // so the knob is placed 90 px right in the same direction.
            xPosition = (int) ((xPosition - centerX) * joystickRadius / distance + centerX);
            yPosition = (int) ((yPosition - centerY) * joystickRadius / distance + centerY);
        }
        int action = event.getActionMasked();
        // Release and cancel both stop the repeats and recentre the knob.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDown = false;
            keyHandler.removeCallbacks(sendRunnable);
            // Computed before recentring, so direction reflects where the finger left the stick;
            // these calls also refresh lastAngle and lastPower for getDirection.
            getAngle();
            getPower();
            int direction = getDirection();
            xPosition = (int) centerX;
            yPosition = (int) centerY;
            if (onJoystickMoveListener != null) {
                // After recentring this always reports 0, 0, 0: getAngle gives 0 at the centre, so
                // power and direction are 0 too.
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getDirection());
                // Only a real lift counts as a click, never a cancel, and the press must be
                // shorter than CLICKTIME, which is 200 ms by default.
                if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - downTime < CLICKTIME) {
                    onJoystickMoveListener.onBarClick(direction);
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            isDown = true;
            downTime = System.currentTimeMillis();
            if (onJoystickMoveListener != null) {
                keyHandler.removeCallbacks(sendRunnable);
                keyHandler.postDelayed(sendRunnable, loopInterval);
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getDirection());
            }
        } else if (action == MotionEvent.ACTION_MOVE && onJoystickMoveListener != null) {
            onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getDirection());
        }
        invalidate();
        return true;
    }

    // 下发角度和能量
    public Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // isDown is checked again because the release may come between scheduling and running;
            // the loop ends only when this check fails or the callback is removed.
            if (isDown && onJoystickMoveListener != null) {
                onJoystickMoveListener.onValueChanged(getAngle(), getPower(), getDirection());
                keyHandler.postDelayed(sendRunnable, loopInterval);
            }
        }
    };

    private int getAngle() {
        if (xPosition > centerX) {
            if (yPosition < centerY) {
                // The angle is measured clockwise from straight up. Example: knob 30 px right of
                // and 30 px above centre gives atan(-1) = -45, plus 90 = 45.
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD + 90);
            } else if (yPosition > centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD) + 90;
            }
            return lastAngle = 90;
        } else if (xPosition < centerX) {
            if (yPosition < centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD - 90);
            } else if (yPosition > centerY) {
                return lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD) - 90;
            }
            return lastAngle = -90;
        }
        // On the vertical line, at or above the centre gives 0; straight down keeps the sign of
        // the previous angle, so coming from the left yields -180.
        if (yPosition <= centerY) {
            return lastAngle = 0;
        }
        return lastAngle = lastAngle < 0 ? -180 : 180;
    }

    private int getPower() {
        double length = Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
        // Example: knob 45 px from centre with joystickRadius 90 gives 50; the cap holds the
        // result at 100 at most.
        return lastPower = (int) Math.min(100, 100 * length / joystickRadius);
    }

    private int getDirection() {
        // At rest both values are 0; straight up with some power has angle 0 but power above 0, so
        // it still gets a direction.
        if (lastPower == 0 && lastAngle == 0) {
            return 0;
        }
        int ret;
        // These turn the clockwise-from-up angle into degrees counter-clockwise from the right: 0
        // becomes 90, 90 becomes 0, -90 becomes 180, and 180 becomes 270.
        if (lastAngle <= 0) {
            ret = lastAngle * -1 + 90;
        } else if (lastAngle <= 90) {
            ret = 90 - lastAngle;
        } else {
            ret = 360 - (lastAngle - 90);
        }
        // Integer steps of 45 with a 22-degree offset centre each sector on its direction: 90
        // gives (90 + 22) / 45 + 1 = 3, which is up.
        ret = (ret + 180 / 8) / (360 / 8) + 1;
        // Just below the right-hand axis, 350 gives 9, which wraps back to 1.
        return ret <= 8 ? ret : 1;
    }

    /**
     * 设置摇杆监听器
     *
     * @param repeatInterval ms between repeated reports while the stick is held
     */
    public void setOnJoystickMoveListener(OnJoystickMoveListener listener, long repeatInterval) {
        this.onJoystickMoveListener = listener;
        // Takes effect at the next repost; a repeat already queued keeps its old delay.
        this.loopInterval = repeatInterval;
    }

    public interface OnJoystickMoveListener {
        void onValueChanged(int angle, int power, int direction);

        void onBarClick(int direction);
    }
}
