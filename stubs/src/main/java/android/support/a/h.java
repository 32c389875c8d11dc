/*
 * Stand-in for the car support library's "car not connected" exception (obfuscated name
 * android.support.a.h), which no registry serves.
 */
package android.support.a;

public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
