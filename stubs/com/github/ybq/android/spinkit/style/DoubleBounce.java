package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for the SpinKit library's DoubleBounce (com.github.ybq, not served): two overlapping
 * circles that grow and shrink in turn while it runs.
 */
public class DoubleBounce extends Sprite implements Animatable, Runnable {

    private static final long PERIOD = 2000;
    private boolean running;
    private long startTime;

    public DoubleBounce() {
        paint.setColor(Color.WHITE);
        paint.setAlpha(150);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float phase = (SystemClock.uptimeMillis() - startTime) % PERIOD / (float) PERIOD;
        float scale = (float) (1 - Math.cos(2 * Math.PI * phase)) / 2;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * (1 - scale), paint);
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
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
}
