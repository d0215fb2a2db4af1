// Stand-in for MPAndroidChart (com.github.mikephil.charting): a float point with a small reuse
// pool (getInstance / recycleInstance), as the app's renderers and marker view use it.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        if (point == null) {
            point = new MPPointF();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    public static void recycleInstance(MPPointF point) {
        if (point == null) {
            return;
        }
        // A double recycle goes unnoticed here, while the library's pool throws on it.
        synchronized (POOL) {
            if (POOL.size() < 64) {
                POOL.push(point);
            }
        }
    }
}
