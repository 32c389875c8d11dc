package com.jallador.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/** A search box that completes the names of the user's contacts, one after another. */
public class ContactsCompletionView extends MultiAutoCompleteTextView {
    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new CommaTokenizer());
    }
}
