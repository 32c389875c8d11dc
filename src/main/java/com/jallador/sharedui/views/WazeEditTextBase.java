/*
 * An EditText that applies a custom typeface chosen by an integer font type, read from XML or set
 * through setFontType. It keeps the bold and italic style of its current typeface. Loading the
 * typeface is delegated to the static loader of the text view base class.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.jallador.sharedui.ResourceIds;

public class WazeEditTextBase extends android.widget.EditText
{
    /**
     * Stays 0 for instances built in code; it becomes 1 when XML attributes are given but the font
     * type attribute is missing.
     */
    int fontType = 0;


    public WazeEditTextBase(final Context context)
    {
        super(context);
        setFont(context);
        applyAttributes(context, null);
    }

    protected void applyAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.WazeTextViewBase);
            fontType = attributes.getInteger(ResourceIds.StyleableRes.WazeTextViewBase_fontTypeId, 1);
            setFont(context);
            attributes.recycle();
        }
    }

    //Used within XML layouts
    @SuppressWarnings("UnusedDeclaration")
    public WazeEditTextBase(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    //Used within XML layouts
    @SuppressWarnings("UnusedDeclaration")
    public WazeEditTextBase(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    public void setFontType(final int fontTypeId)
    {
        fontType = fontTypeId;
        setFont(getContext());
    }

    /**
     * Style bits are taken from the existing typeface before it is replaced, so a bold italic
     * field keeps BOLD | ITALIC with the new font family.
     */
    protected void setFont(final Context context)
    {
        int fontStyle = Typeface.NORMAL;
        if (getTypeface() != null)
        {
            final Typeface tf = getTypeface();
            if (tf.isBold() == true)
            {
                fontStyle |= Typeface.BOLD;
            }
            if (tf.isItalic() == true)
            {
                fontStyle |= Typeface.ITALIC;
            }
        }

        // Keep the current typeface if we are in edit mode
        Typeface typeFace = getTypeface();

        if (isInEditMode() == false)
        {
            typeFace = WazeTextViewBase.loadTypeface(getContext(), null, fontType);
        }
        setTypeface(typeFace, fontStyle);
    }
}
