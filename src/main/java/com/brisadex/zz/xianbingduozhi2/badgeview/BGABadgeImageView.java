/*
 * An ImageView that, after drawing its image, paints a red pill with white text in its top-right
 * corner while a badge is shown. showTextBadge stores the text (null becomes empty) and turns the
 * badge on, and hiddenBadge turns it off; both request a redraw. onDraw sizes the pill from the
 * current text on every frame.
 */
package com.brisadex.zz.xianbingduozhi2.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 右上角带文字徽章（如购物车数量）的 ImageView。
 */
public class BGABadgeImageView extends AppCompatImageView implements BGABadgeable {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float padding;
    private String badgeText;
    private boolean showBadge;

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#f44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // 3 dp of padding, added once to the pill's height and on both sides of the text width.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    @Override
    public void showTextBadge(String badgeText) {
        this.badgeText = badgeText == null ? "" : badgeText;
        showBadge = true;
        invalidate();
    }

    @Override
    public void hiddenBadge() {
        showBadge = false;
        invalidate();
    }

    public String getBadgeText() {
        // Returns null while the badge is hidden, even if text was set earlier.
        return showBadge ? badgeText : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBadge) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is one text line plus padding, and the width never drops below the height, so one
        // character gives a circle and longer text gives a pill.
        float height = fm.descent - fm.ascent + padding;
        float width = Math.max(height, textPaint.measureText(badgeText) + padding * 2);
        rect.set(getWidth() - width, 0, getWidth(), height);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        // Shifts the baseline from the pill's centre by half of ascent plus descent, so the glyphs
        // sit vertically centred.
        canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
