package com.b.a;

/**
 * Stand-in for the obfuscated Style of the AppMsg library (com.devspark.appmsg, not on Maven
 * Central): how long a message shows and its background colour.
 */
public class b_2 {
    final int duration;
    final int background;

    public b_2(int duration, int background) {
        this.duration = duration;
        this.background = background;
    }
}
