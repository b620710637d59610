package com.welvozo.agentbuy.activity.activity.fm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 倒计时TextView
 */
@SuppressLint("AppCompatCustomView")
public class TimeTextView extends TextView {

    /**
     * Remaining milliseconds; each tick shows this value in seconds, then takes 1000 off it.
     */
    long remaining;
    SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");

    private boolean run = true;

    @SuppressLint("NewApi")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick posts the next one a second later until remaining reaches 0. Once stop() is
            // called, the next tick hides the view instead and no further tick is posted.
            if (msg.what == 0) {
                if (run){
                    if (remaining > 0) {
                        setText("倒计时    还有" + remaining / 1000 + "s");
                        remaining -= 1000;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }else{
                    TimeTextView.this.setVisibility(GONE);
                }
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把消息队列清空
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending tick so that no message keeps running against a detached view.
        handler.removeMessages(0);
    }

    @SuppressLint("NewApi")
    public void setTimes(long endtime) {
        // The end time must be epoch milliseconds on the device clock; a time already passed hides
        // the view.
        remaining = endtime - new Date().getTime();
        run = true;
        if (remaining > 0) {
            // Clears a pending tick first so that repeated calls do not run two countdown chains.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            setVisibility(GONE);
        }
    }

    public void stop(){
        run = false;
    }
}
