/*
 * Forwards every broadcast it receives to one listener without looking at the intent, and does
 * nothing when no listener is set. NetworkMonitor sets itself as the listener and clears it before
 * unregistering the receiver.
 */
package com.vallelia.leapapp.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityListener listener;

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onConnectivityChanged();
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

}
