/*
 * Stand-in for the Systinet platform class com.hp.systinet.lang.Pair (not available here),
 * written from its callers in pmtools: an immutable pair of two values.
 */
package com.hp.systinet.lang;

public class Pair<F, S> {
    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
