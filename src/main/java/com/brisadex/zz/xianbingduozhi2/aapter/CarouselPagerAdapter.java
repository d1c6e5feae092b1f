/*
 * Base pager adapter that repeats its real pages so a carousel can be swiped in circles. With more
 * than one real page it reports 1000 times as many, and it maps each position back with a modulo
 * before a subclass builds the page. Subclasses must add the page to the container and return it
 * as the page object, because removal and matching treat that object as the view itself.
 */
package com.brisadex.zz.xianbingduozhi2.aapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brisadex.zz.xianbingduozhi2.View.CarouselViewPager;

/**
 * 轮播的适配器：页数放大成很多倍以便循环，真实位置 = position % getRealDataCount()。
 */
public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {

    private static final int LOOP = 1000;
    public CarouselPagerAdapter(V viewPager) {
    }

    public abstract int getRealDataCount();

    /**
     * 建好第 position 页（真实位置），加进 container 并返回。
     */
    public abstract Object instantiateRealItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealDataCount();
        return real > 1 ? real * LOOP : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // E.g. with 3 real pages, position 1501 builds real page 1.
        return instantiateRealItem(container, position % getRealDataCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
