/*
 * Draws one horizontal segment per page of the attached pager, evenly spaced, with the current
 * page in opaque white and the others translucent. The owner must forward the pager's scroll
 * callbacks to onPageScrolled, which records the page and the swipe fraction. Drawing picks the
 * lit segment from these, switching once a swipe passes halfway. Nothing is drawn without a pager,
 * an adapter or pages.
 */
package com.jallador.view.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of short lines under a pager, one a page; the current one is lit and follows a swipe. */
public class LinePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int position;
    private float offset;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    /** The page shown, counting a page more than half swiped in. */
    private int getCurrentPage() {
        // At position 2 with offset 0.6 this gives 3; at offset 0.5 it stays 2.
        return offset > 0.5f ? position + 1 : position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float gap = paint.getStrokeWidth() * 2;
        // Gaps are twice the stroke width and sit before, between and after the segments: with a
        // width of 300, a gap of 8 and 4 pages, each segment is (300 − 40) / 4 = 65.
        float width = (getWidth() - gap * (count + 1)) / count;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentPage() ? 0xffffffff : 0x66ffffff);
            float x = gap + i * (width + gap);
            canvas.drawLine(x, y, x + width, y, paint);
        }
    }
}
