/*
 * Immutable holder of three values of independent types, each set once in the constructor.
 */
package com.vc.data.struct;

public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
