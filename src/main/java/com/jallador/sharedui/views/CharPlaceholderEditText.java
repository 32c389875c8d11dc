/*
 * Extends WazeEditTextBase to draw an underline under each character slot that is not yet filled.
 * setCharacterLimit sets the slot count and also caps the input length, and onDraw walks the slots
 * from left to right, spacing them by the text size and letter spacing.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.jallador.sharedui.DisplayUtils;

/**
 * Draws a placeholder line under every empty character slot, up to the character limit
 */
public class CharPlaceholderEditText extends WazeEditTextBase {
    private int characterLimit;
    private Paint borderPaint;

    public CharPlaceholderEditText(Context context) {
        this(context, null);
    }

    public CharPlaceholderEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharPlaceholderEditText(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(2));

        setWillNotDraw(false);
    }

    /**
     * Replaces any existing input filters with a length filter of the same limit; until this is
     * called the limit is 0 and no lines are drawn.
     */
    public void setCharacterLimit(int characterLimit) {
        this.characterLimit = characterLimit;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(characterLimit) });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getLetterSpacing exists only from API 21, so earlier versions draw no lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int textLen = getText().length();

            int x = 0;

            // Each slot is 0.82 of the text size wide, with half the letter-spacing gap on each
            // side. With text size 40 and letter spacing 0.1 the margin is 32.8, so slot 0 gets a
            // line from x 1 to 33.8 and slot 1 starts at x 35.
            float margin = getTextSize() * 0.82f;
            float ratio = getLetterSpacing();

            for (int i = 0; i < characterLimit; i++) {
                x = (int)(x + ratio * margin / 2);

                // Filled slots are skipped, and each line sits on the view's bottom edge.
                if (i >= textLen) {
                    canvas.drawLine(x, getMeasuredHeight(), x + margin, getMeasuredHeight(), borderPaint);
                }

                x = (int)((int)(x + margin) + ratio * margin / 2);
            }
        }
    }
}
