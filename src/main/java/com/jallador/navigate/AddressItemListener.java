package com.jallador.navigate;

/** A screen listing search results; the search tells it which row has the focus. */
public interface AddressItemListener {
    void onItemFocused(int position);
}
