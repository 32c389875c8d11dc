/*
 * A text view that applies a font from assets, optional underlining, a forced left or right
 * gravity and a background tint from its own styled attributes. The attribute constructors,
 * initAttributes and setTextAppearance all pass their attributes to setFontType. setFontType loads
 * fonts through loadTypeface and a static cache keyed by font path. While underlining is on, the
 * setText override wraps each non-null text in HTML underline markup.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.StyleableRes;

import java.util.HashMap;

public class WazeTextViewBase extends AppCompatTextView {

    /**
     * Static and shared by all instances, with each path added on first use, so each asset font is
     * created once per process.
     */
    public static final HashMap<String, Typeface> FONT_CACHE = new HashMap<>(16);

    private boolean underlined = false;

    public WazeTextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WazeTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WazeTextViewBase(Context context) {
        // This constructor reads no attributes; call initAttributes to apply them later.
        super(context);
    }

    protected void setFontType(TypedArray typedArray) {
        String fontName = typedArray.getString(StyleableRes.WazeTextViewBase_fontType);
        int fontNameId = typedArray.getInt(StyleableRes.WazeTextViewBase_fontTypeId, -1);

        Typeface typeface = loadTypeface(this.getContext(), fontName, fontNameId);

        if (typeface != null) {
            // When android:textStyle is set, that style, such as bold or italic, is applied on top
            // of the loaded typeface.
            int style = typedArray.getInt(StyleableRes.WazeTextViewBase_android_textStyle, -1);
            if (style != -1) {
                setTypeface(typeface, style);
            } else {
                setTypeface(typeface);
            }
        }
        underlined = typedArray.getBoolean(StyleableRes.WazeTextViewBase_underline, false);
        if (underlined) {
            CharSequence text = this.getText();
            // The superclass constructor set any XML text while underlined was still false, so
            // that text is set again here to pick up the underline. Spanned text is left alone,
            // and that includes text already wrapped.
            if (!(text instanceof Spanned)) {
                this.setText(text);
            }
        }
        int forceGravity = typedArray.getInt(StyleableRes.WazeTextViewBase_forcedLtrGravity, 0);
        // A value of 1 forces left and 2 forces right; any other value keeps the current gravity.
        if (forceGravity == 1) {
            this.setGravity(Gravity.LEFT);
        } else if (forceGravity == 2) {
            this.setGravity(Gravity.RIGHT);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.WazeTextViewBase);
        this.setFontType(a);

        if (a.hasValue(StyleableRes.WazeTextViewBase_backgroundTint)) {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(a.getColor(StyleableRes.WazeTextViewBase_backgroundTint, 0)));
        }

        a.recycle();
    }

    /**
     * A positive fontNameId overrides fontName with the host's font path for it. A null name returns
     * null.
     */
    public static Typeface loadTypeface(Context context, String fontName, int fontNameId) {
        Typeface typeface = null;

        // For example, fontNameId 3 ignores fontName and uses the path Localizer returns for 3.
        // With an id of 0 or less and a null name, the result is null and nothing is cached.
        if (fontNameId > 0) {
            fontName = Localizer.getInstance().getFontPath(fontNameId);
        }

        if (fontName != null) {
            typeface = FONT_CACHE.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                FONT_CACHE.put(fontName, typeface);
            }
        }
        return typeface;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.WazeTextViewBase);
        this.setFontType(a);
        a.recycle();
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);

        // This runs after super, so a font in the appearance style replaces the typeface the
        // platform just applied.
        final TypedArray a = context.obtainStyledAttributes(resid, StyleableRes.WazeTextViewBase);
        this.setFontType(a);
        a.recycle();
    }

    public void setFontWithStyle(int fontNameId, int style) {
        Typeface typeface = loadTypeface(this.getContext(), null, fontNameId);
        setTypeface(typeface, style);
    }

    public void setFont(int fontNameId) {
        Typeface typeface = loadTypeface(this.getContext(), null, fontNameId);
        setTypeface(typeface, Typeface.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text passes through unwrapped. Any other text is concatenated into a String first,
        // so any spans it carried are dropped before Html.fromHtml parses it.
        super.setText(underlined && text != null ? Html.fromHtml("<u>" + text + "</u" ) : text, type);
    }
}
