/*
 * Stand-in for calendarlibrary's selected range (com.ixrafen.calendarlibrary.a.b): a first day and a
 * last day, either of which may be unset (null).
 */
package com.ixrafen.calendarlibrary.a;

public class b<T> {

    private T first;
    private T last;

    public T a() {
        return first;
    }

    public T b() {
        return last;
    }

    public void a(T first) {
        this.first = first;
    }

    public void b(T last) {
        this.last = last;
    }
}
