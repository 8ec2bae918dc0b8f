package com.melnorel.khcloudcomputer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Spinner of twelve spokes whose brightest spoke steps round while running (start/stop); the colour is set
 * with setColor. Its own size is 20dp square.
 */
public class FooterProgressDrawable extends Drawable implements Animatable, Runnable {

    private static final int SPOKES = 12;
    private static final long FRAME = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private int step;
    private boolean running;

    public FooterProgressDrawable(Context context) {
        size = (int) (20 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xffaaaaaa);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        if (r <= 0) return;
        int color = paint.getColor();
        paint.setStrokeWidth(r / 6f);
        canvas.save();
        canvas.translate(b.exactCenterX(), b.exactCenterY());
        for (int i = 0; i < SPOKES; i++) {
            int age = (step - i + SPOKES) % SPOKES;
            paint.setAlpha(alphaOf(color) * (SPOKES - age) / SPOKES);
            canvas.drawLine(0, -r / 2f, 0, -r + r / 6f, paint);
            canvas.rotate(360f / SPOKES);
        }
        canvas.restore();
        paint.setColor(color);
    }

    private static int alphaOf(int color) {
        return color >>> 24;
    }

    @Override
    public void run() {
        step = (step + 1) % SPOKES;
        invalidateSelf();
        if (running) scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
