/*
 * Draws a small pink dot and flies it along a quadratic Bézier curve from a start point to an end
 * point, both given in window coordinates. Callers set both points, add the view to a parent, then
 * call startBeizerAnimation. That method converts the points into the parent's coordinates and
 * moves the view by translation on each frame of a 600 ms animator. When the animator ends, the
 * view removes itself from its parent.
 */
package com.brisadex.zz.xianbingduozhi2.Parabola;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加入购物车的小球：沿二阶贝塞尔曲线从起点飞到终点（窗口坐标），飞完后把自己移除。
 */
public class ShoppingCartAnimationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private Point startPosition;
    private Point endPosition;

    public ShoppingCartAnimationView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FF4081"));
        // The radius is 8 dp in pixels, e.g. 16 px at density 2.0, and the view measures as a
        // square of twice that.
        radius = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void startBeizerAnimation() {
        // Without both points there is no path, so the call does nothing and the view stays where
        // it was added.
        if (startPosition == null || endPosition == null) {
            return;
        }
        // 窗口坐标换成父布局里的坐标
        int[] offset = new int[2];
        // Translations are relative to the parent, so the parent's window position is subtracted
        // from both points; if the parent is not a View, the offset stays 0,0.
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationInWindow(offset);
        }
        final float sx = startPosition.x - offset[0];
        final float sy = startPosition.y - offset[1];
        final float ex = endPosition.x - offset[0];
        final float ey = endPosition.y - offset[1];
        // 控制点：两点中间、比较高的那一点再往上，形成抛物线
        final float cx = (sx + ex) / 2;
        // The control point sits 100 dp above the higher end (the smaller y), so the path arcs
        // upward; e.g. sy=800 and ey=200 at density 2 give cy=0.
        final float cy = Math.min(sy, ey) - 100 * getResources().getDisplayMetrics().density;
        setTranslationX(sx);
        setTranslationY(sy);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // Computes u²·S + 2tu·C + t²·E; at t=0.5 with sx=0, cx=100 and ex=200, x is 0.25·0
                // + 0.5·100 + 0.25·200 = 100.
                setTranslationX(u * u * sx + 2 * t * u * cx + t * t * ex);
                setTranslationY(u * u * sy + 2 * t * u * cy + t * t * ey);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once removed, the dot is gone, so each flight needs a fresh view.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ShoppingCartAnimationView.this);
                }
            }
        });
        animator.start();
    }
}
