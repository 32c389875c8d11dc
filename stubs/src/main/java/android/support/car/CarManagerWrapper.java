// Stand-in for the car support library's manager base (android.support.car, served by no
// registry): a wrapper around a car OS manager that the car support library hands out and
// releases when the car disconnects.
package android.support.car;

public interface CarManagerWrapper {
    void release();
}
