package com.tencent.baselibrary.core;

import android.app.Application;

/**
 * Holds the application for the base library; QQGameApp hands it over once, at start.
 */
public class BaseLibrary {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
