/*
 * Shrinks and fades ViewPager pages as they move away from the centre, and raises the centred page
 * on Lollipop and later.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * pager 切换
 */
public class GalleryTransformer implements ViewPager.PageTransformer {



    @Override
    public void transformPage(View page, float position) {

        final float scale = 0.5f;
        // Position 0 (centred) gives a scale and alpha of 1, and position ±1 gives 0.5.
        final float scaleValue = 1.0f - Math.abs(position) * scale;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        page.setAlpha(scaleValue);
        // Example: at position 0.5 the pivot is (1 - 0.5 - 0.75) * width * 0.5, which is -0.125 of
        // the width.
        page.setPivotX(((1-position - (position > 0 ? 1 : -1)*0.75f)*page.getWidth())*scale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            page.setElevation(position>-0.25&&position<0.25?1.0f:0.0f);
        }
    }

}
