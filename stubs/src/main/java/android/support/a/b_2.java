/*
 * Stand-in for the car support library's app focus manager (obfuscated name
 * android.support.a.b_2): one app at a time owns a focus type (1 = navigation); listeners hear
 * whether the type is active, the owner hears when it gets or loses it.
 */
package android.support.a;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public static final int FOCUS_NAVIGATION = 1;

    /** Hears whether a focus type is active. */
    public abstract static class a_2 {
        public abstract void a(b_2 manager, int focusType, boolean active);
    }

    /** The owner's callback: a() when ownership is lost, b() when it is granted. */
    public abstract static class b_3 {
        public abstract void a(b_2 manager, int focusType);

        public abstract void b(b_2 manager, int focusType);
    }

    private final List<a_2> listeners = new ArrayList<>();
    private b_3 owner;

    public void a(a_2 listener, int focusType) throws h {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Requests the focus for the owner; another owner loses it. */
    public void a(int focusType, b_3 newOwner) throws h {
        if (owner == newOwner) {
            throw new IllegalStateException("focus already owned");
        }
        b_3 previous = owner;
        owner = newOwner;
        if (previous != null) {
            previous.a(this, focusType);
        }
        newOwner.b(this, focusType);
        notifyActive(focusType, true);
    }

    /** Gives the focus up; the type is no longer active. */
    public void a(b_3 currentOwner, int focusType) {
        if (owner == currentOwner) {
            owner = null;
            notifyActive(focusType, false);
        }
    }

    public boolean isOwner(b_3 candidate) {
        return owner == candidate;
    }

    private void notifyActive(int focusType, boolean active) {
        for (a_2 listener : new ArrayList<>(listeners)) {
            listener.a(this, focusType, active);
        }
    }
}
