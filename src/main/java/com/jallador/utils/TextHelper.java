package com.jallador.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import com.jallador.strings.DisplayStrings;

public class TextHelper
{
	
	/**
	 * Returns the first string that is not empty, or an empty string
	 * 
	 * @param values candidates, in order
	 * @return first non-empty value or ""
	 */
	public static String firstNonEmpty(String... values)
	{
		for ( String value : values )
		{
			if ( !TextUtils.isEmpty(value) )
			{
				return value;
			}
		}
		return "";
	}

	public static SpannableString underlineResource(int resource)
	{
		return underline(DisplayStrings.displayString(resource));
	}

	/**
	 * The span covers the whole text with no flags.
	 */
	public static SpannableString underline(String text)
	{
		SpannableString spanString = new SpannableString(text);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spanString.setSpan(underlineSpan, 0, text.length(), 0);
		return spanString;
	}

}
