/*
 * A TextView that counts down once a second and clicks itself when it reaches zero.
 */
package com.welrilio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪屏倒计时，数到 0 时触发自己的点击
 */
public class SplashCountDownView extends TextView {

    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText("跳过 " + seconds);
            // start runs the first tick at once, so 5 shows immediately and 0 shows after five
            // one-second delays, when the click fires.
            if (seconds == 0) {
                performClick();
            } else {
                seconds--;
                postDelayed(this, 1000);
            }
        }
    };

    public SplashCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Dropping any pending tick keeps a repeated start from running two countdowns.
        removeCallbacks(tick);
        seconds = 5;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown, so no click fires after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
