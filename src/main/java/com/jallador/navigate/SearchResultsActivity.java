package com.jallador.navigate;

import com.jallador.ui.BaseActivity;

import java.util.Comparator;

/** The phone's search results screen; here only the order of its search engines. */
public class SearchResultsActivity extends BaseActivity {
    /** Orders search engines as the engine lists its providers. */
    public static class AddressItemComparator implements Comparator<SearchEngine> {
        @Override
        public int compare(SearchEngine a, SearchEngine b) {
            return a.getOrder() - b.getOrder();
        }
    }
}
