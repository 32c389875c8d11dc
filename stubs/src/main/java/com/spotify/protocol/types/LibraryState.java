// Stand-in for the music app remote protocol (not served by any registry): whether an item is saved in the user's library.
package com.spotify.protocol.types;

public final class LibraryState {
    public final String uri;
    public final boolean isAdded;
    public final boolean canAdd;

    public LibraryState(String uri, boolean isAdded, boolean canAdd) {
        this.uri = uri;
        this.isAdded = isAdded;
        this.canAdd = canAdd;
    }
}
