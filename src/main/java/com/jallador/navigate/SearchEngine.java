package com.jallador.navigate;

import java.util.ArrayList;
import java.util.List;

/**
 * One search provider's part of a search: its results as they arrive, whether it has searched or
 * is searching, and its error state (0 none, 1 failed, 2 failed but may be retried).
 */
public class SearchEngine {
    private final String provider;
    private final int order;
    private final List<AddressItem> results = new ArrayList<>();
    private boolean searching;
    private boolean searched;
    private int errorState;
    public boolean requestedResultEta;

    public SearchEngine(String provider, int order) {
        this.provider = provider;
        this.order = order;
    }

    public String getProvider() {
        return provider;
    }

    /** The provider's place in the engine's list of providers. */
    public int getOrder() {
        return order;
    }

    public void addResult(AddressItem item) {
        results.add(item);
    }

    public AddressItem[] getResults() {
        return results.toArray(new AddressItem[0]);
    }

    /** The search of this provider is over. */
    public void finalizeSearch() {
        searching = false;
        searched = true;
    }

    public boolean getSearched() {
        return searched;
    }

    public boolean getSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public int getErrorState() {
        return errorState;
    }

    public void setErrorState(int errorState) {
        this.errorState = errorState;
    }
}
