/*
 * Stand-in for the car support library's connection callback (obfuscated name
 * android.support.a.d_2): a() on connect to the car, b() on disconnect.
 */
package android.support.a;

public abstract class d_2 {
    public void a(a_2 car) {
    }

    public void b(a_2 car) {
    }
}
