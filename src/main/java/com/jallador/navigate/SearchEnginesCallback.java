package com.jallador.navigate;

import java.util.List;

/** Hears the search engines (providers) the engine offers for a search. */
public interface SearchEnginesCallback {
    void onSearchEnginesLoaded(List<SearchEngine> engines);
}
