/*
 * Keeps a static reference to the running application, set in onCreate, so getInstance returns
 * null until then. It also holds the shared PhotoHelper that PhotoHelper.getInstance creates on
 * first use.
 */
package com.mivorio.dev337735.app728764;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    PhotoHelper photoHelper;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
