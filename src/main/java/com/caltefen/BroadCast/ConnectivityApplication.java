package com.caltefen.BroadCast;

import android.app.Application;

/**
 * The app's Application (manifest android:name). It keeps itself for ConnectivityReceiver, whose
 * callers ask for the connection state in field initialisers, before any activity has a context.
 */
public class ConnectivityApplication extends Application {

    static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
