/*
 * Runs a countdown on the main thread. startTimer drops any pending tick, resets the count to 60
 * and runs one tick at once. Each tick shows the remaining seconds with an "s" suffix and posts
 * itself again a second later, until the count reaches zero and the listener is called once.
 */
package com.norrerix.smarttravel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时按钮：从 60 秒起每秒显示剩余秒数，结束时回调 TimerListener.onFinish
 */
public class TimerTextView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener timerListener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From 60 the text goes 60s, 59s … 1s. The tick after 1s finds zero, calls onFinish
            // and posts nothing more, so the view leaves the text at 1s.
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else if (timerListener != null) {
                timerListener.onFinish();
            }
        }
    };

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，已在计时则重新开始
     */
    public void startTimer(TimerListener listener) {
        handler.removeCallbacks(tick);
        timerListener = listener;
        secondsLeft = TOTAL_SECONDS;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone; no tick may call back into it.
        handler.removeCallbacks(tick);
    }

    public interface TimerListener {
        void onFinish();
    }
}
