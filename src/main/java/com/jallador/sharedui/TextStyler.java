/*
 * Joins strings with a separator and colors a whole string.
 */
package com.jallador.sharedui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;

public class TextStyler {

  public static String join(String glue, Collection<String> strings) {
    StringBuilder buff = new StringBuilder();

    int i = 0;
    for (String str : strings) {
      buff.append(str);
      // The glue goes only between items: a and b with a dash give a-b, and an empty collection
      // gives an empty string.
      if (++i < strings.size()) {
        buff.append(glue);
      }
    }
    return buff.toString();
  }

  public static Spannable colorSpan(String text, int color) {
    // Null or empty text gives an empty span.
    if (TextUtils.isEmpty(text)) {
      return new SpannableString("");
    }

    Spannable spannable = new SpannableString(text);
    spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

}
