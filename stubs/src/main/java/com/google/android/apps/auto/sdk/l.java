/*
 * Stand-in for the car projection host SDK's search box controller (obfuscated name l): the app
 * shows or hides the host's search box, sets its hint and hands it result rows; the host reports
 * what the driver types and picks to the callback k. Called members only.
 */
package com.google.android.apps.auto.sdk;

import java.util.ArrayList;
import java.util.List;

public final class l {
    private k callback;
    private boolean boxShown;
    private boolean open;
    private String hint;
    private List<m> results = new ArrayList<>();

    l() {
    }

    public void a(k callback) {
        this.callback = callback;
    }

    /** Shows the search box. */
    public void a() {
        boxShown = true;
    }

    /** Hides the search box, closing an open search. */
    public void b() {
        boxShown = false;
        close();
    }

    /** Opens the search. */
    public void c() {
        if (!open) {
            open = true;
            results = new ArrayList<>();
            if (callback != null) {
                callback.a();
            }
        }
    }

    public void a(String hint) {
        this.hint = hint;
    }

    /** The rows to list under the search box. */
    public void a(List<m> results) {
        this.results = new ArrayList<>(results);
    }

    // The host's side: what the driver sees and does.

    public boolean isBoxShown() {
        return boxShown;
    }

    public boolean isOpen() {
        return open;
    }

    public String getHint() {
        return hint;
    }

    public List<m> getResults() {
        return results;
    }

    /** The driver opens the search box (only while it is shown). */
    public void open() {
        if (boxShown) {
            c();
        }
    }

    public void type(String text) {
        if (open && callback != null) {
            callback.a(text);
        }
    }

    public boolean submit(String text) {
        boolean taken = open && callback != null && callback.b(text);
        close();
        return taken;
    }

    public void pick(int position) {
        m item = results.get(position);
        close();
        if (callback != null) {
            callback.a(item);
        }
    }

    public void close() {
        if (open) {
            open = false;
            if (callback != null) {
                callback.b();
            }
        }
    }
}
