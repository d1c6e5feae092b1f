/*
 * Turns a ViewPager into a carousel that advances one page every timeOut seconds on the main
 * thread. startTimer starts or restarts a self-repeating step and shutdownTimer cancels it. The
 * step reschedules itself even when it cannot move, so paging begins as soon as hasData is set and
 * the adapter has more than one page. With a CarouselPagerAdapter, the pager starts near the
 * middle of its enlarged page range.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.brisadex.zz.xianbingduozhi2.aapter.CarouselPagerAdapter;

/**
 * 轮播：有数据后，每隔 timeOut 秒自动翻到下一页（startTimer 开始，shutdownTimer 停止）。
 */
public class CarouselViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeOut = 5;
    private boolean hasData;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (hasData && adapter != null && adapter.getCount() > 1) {
                // Wraps to page 0 after the last page; e.g. with 3000 pages, index 2999 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, timeOut * 1000L);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // 从中间开始，左右都能循环滑动
        if (adapter instanceof CarouselPagerAdapter) {
            int real = ((CarouselPagerAdapter) adapter).getRealDataCount();
            int half = adapter.getCount() / 2;
            if (real > 1) {
                // Starts at a multiple of the real count, so the first page shown is real item 0;
                // e.g. 3 real pages give 3000 pages and a start of 1500.
                setCurrentItem(half - half % real, false);
            }
        }
    }

    public void setTimeOut(int seconds) {
        timeOut = seconds;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void startTimer() {
        // Removing the step first keeps repeated startTimer calls from queuing two chains of
        // steps.
        handler.removeCallbacks(next);
        handler.postDelayed(next, timeOut * 1000L);
    }

    public void shutdownTimer() {
        handler.removeCallbacks(next);
    }
}
