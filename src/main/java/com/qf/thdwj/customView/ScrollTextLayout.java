/*
 * Scrolls a row of single-line TextViews from right to left across the view, like a ticker.
 * setTextList builds one white TextView per string and starts a Timer that, every 10 ms on its own
 * thread, adds 2 to offX and sends a message. The Handler then calls requestLayout on the thread
 * that created the view. onLayout places the children in a row starting at width minus offX, with
 * a gap of space pixels after each child. Attaching to and detaching from the window restart and
 * stop the timer.
 */
package com.qf.thdwj.customView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qf.thdwj.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollTextLayout extends ViewGroup {

    /**
     * Set in onMeasure and read by onLayout as the starting x and as the height of every child.
     */
    private int width, height;

    public ScrollTextLayout(Context context) {
        super(context);
    }

    public ScrollTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passed to TextView.setTextSize, which takes scaled-pixel units.
     */
    private int textSize = 14;
    private List<String> textList = new ArrayList<>();

    public List<String> getTextList() {
        return textList;
    }

    private int space = 100;

    /**
     * Pixels scrolled so far; it is raised by 2 on each timer tick and is not reset by
     * setTextList, so a new list starts at the current offset.
     */
    private int offX = 0;

    public void setTextList(List<String> textList) {
        this.textList = textList;
        initChildViews();
        // Cancelling the previous timer keeps a single ticker running; two timers would double the
        // scrolling speed.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                offX += 2;
                handler.sendEmptyMessage(0);
            }
        };
        // No initial delay and a 10 ms period, so 2 px per tick comes to about 200 px per second.
        timer.schedule(timerTask, 0, 10);
    }

    private void initChildViews() {
        removeAllViews();
        for (String str : textList) {
            LogUtil.i("添加tv:" + str);
            TextView tv = new TextView(getContext());
            tv.setTextSize(textSize);
            tv.setText(str);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }


    private int totalWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the parent's specs so that getMeasuredWidth in onLayout
        // reflects each text's width.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //宽度
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else {
            // Without an exact size, the view falls back to 100 px, capped by any AT_MOST limit;
            // the height below follows the same rule.
            width = 100;
            if (modeWidth == MeasureSpec.AT_MOST) {
                width = Math.min(100, sizeWidth);
            }
        }
        //高度
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else {
            height = 100;
            if (modeHeight == MeasureSpec.AT_MOST) {
                height = Math.min(100, sizeHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // For example, with a width of 300, offX of 40 and children 80 and 120 px wide, the first
        // child sits at 260..340 and the next at 340 + 100 = 440..560.
        totalWidth = width - offX;

        for (int i = 0; i < getChildCount(); i++) {
            TextView childView = (TextView) getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            childView.layout(totalWidth, 0, totalWidth + childWidth, height);
            totalWidth += childWidth + space;
        }

    }


    private Timer timer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach stopped the timer: the list scrolls on.
        if (timer == null && !textList.isEmpty()) {
            setTextList(textList);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer thread would otherwise tick on, keeping this view and its context alive.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view; the
     * timer thread uses it to get requestLayout onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestLayout();
        }
    };

}
