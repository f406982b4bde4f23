/*
 * Stand-in for the outside toast library (com.toast.ToastUtils) that YtlAppliction sets up; that
 * library is not served by Maven Central. It keeps the application and the gravity the app chooses,
 * the only two calls the app makes.
 */
package com.toast;

import android.app.Application;

/**
 * Keeps the application and the chosen gravity and offsets in static fields; init and setGravity
 * only store them, and nothing here reads them or shows a toast.
 */
public final class ToastUtils {

    private static Application application;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }
}
