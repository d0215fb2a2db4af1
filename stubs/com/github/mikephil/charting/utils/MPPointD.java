// Stand-in for MPAndroidChart (com.github.mikephil.charting): a double point with a small reuse
// pool, returned by Transformer's value/pixel conversions.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointD {
    private static final ArrayDeque<MPPointD> POOL = new ArrayDeque<>();

    public double x;
    public double y;

    public static MPPointD getInstance(double x, double y) {
        MPPointD point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        if (point == null) {
            point = new MPPointD();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static void recycleInstance(MPPointD point) {
        if (point == null) {
            return;
        }
        // A point recycled twice is not rejected, unlike the library.
        synchronized (POOL) {
            if (POOL.size() < 64) {
                POOL.push(point);
            }
        }
    }
}
