/* Stand-in for Play services' OnCompleteListener (obfuscated name as the app calls it). */
package com.google.android.gms.g;

public interface a_2<T> {
    void a(e<T> task);
}
