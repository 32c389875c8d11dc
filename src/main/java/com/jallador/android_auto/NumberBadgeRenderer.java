/*
 * Draws an integer centered on a bitmap in bold Roboto at 30% of the bitmap's width and returns
 * the bitmap it drew on, which may be a new mutable copy.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jallador.ResManager;

public class NumberBadgeRenderer {
  public static Bitmap drawNumberBadge(Context context, Bitmap original, int number, int color) {
    String numberStr = Integer.toString(number);
    Bitmap badge = original;
    // An immutable input is copied to a mutable ARGB_8888 bitmap and the input is recycled, so
    // callers must use only the returned bitmap.
    if (!badge.isMutable()) {
      badge = badge.copy(Bitmap.Config.ARGB_8888, true);
      original.recycle();
    }
    Canvas canvas = new Canvas(badge);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setTextSize((int)(badge.getWidth() * 0.3));
    paint.setTypeface(ResManager.getRobotoBold(context));
    Rect textBounds = new Rect();
    paint.getTextBounds(numberStr, 0, numberStr.length(), textBounds);
    // Example: a 100×100 badge with bounds left 2, right 42, top -30, bottom 0 gives textX 30 and
    // textY 65. Subtracting left and bottom puts the glyphs at x 30 to 70 and y 35 to 65, which is
    // centered.
    int textX = (badge.getWidth() - textBounds.width()) / 2;
    int textY = (badge.getHeight() + textBounds.height()) / 2;
    canvas.drawText(numberStr, textX - textBounds.left, textY - textBounds.bottom, paint);
    return badge;
  }
}
