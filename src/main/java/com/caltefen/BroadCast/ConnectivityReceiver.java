package com.caltefen.BroadCast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /** True when the device has a connected network, read from the application's ConnectivityManager. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ConnectivityApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
