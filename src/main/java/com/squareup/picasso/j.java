/*
 * Mutable holder of two strings, six ints and a flag, each read and written through one-letter
 * methods whose letters differ from the fields': a() reads g, b() reads f, d() reads b, h() reads
 * a, and r() sets a. The flag i starts false and j() sets it true; no method clears it.
 */
package com.squareup.picasso;

public final class j {
    public String a;
    public int b;
    public int c;
    public int d;
    public String e;
    public int f;
    public int g;
    public int h;
    public boolean i;

    public final int a() {
        return g;
    }

    public final int b() {
        return f;
    }

    public final String c() {
        return e;
    }

    public final int d() {
        return b;
    }

    public final int e() {
        return h;
    }

    public final int f() {
        return d;
    }

    public final int g() {
        return c;
    }

    public final String h() {
        return a;
    }

    public final boolean i() {
        return i;
    }

    public final void j() {
        this.i = true;
    }

    public final void k(int g) {
        this.g = g;
    }

    public final void l(int f) {
        this.f = f;
    }

    public final void m(String e) {
        this.e = e;
    }

    public final void n(int b) {
        this.b = b;
    }

    public final void o(int h) {
        this.h = h;
    }

    public final void p(int d) {
        this.d = d;
    }

    public final void q(int c) {
        this.c = c;
    }

    public final void r(String a) {
        this.a = a;
    }
}
