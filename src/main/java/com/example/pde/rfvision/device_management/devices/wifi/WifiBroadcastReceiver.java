/*
 * Forwards each connectivity-change broadcast to every registered observer, passing the network
 * that is active at that moment. enable and disable register and unregister the receiver with a
 * Context, and isEnabled records which of the two was called last.
 */
package com.example.pde.rfvision.device_management.devices.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WifiBroadcastReceiver extends BroadcastReceiver implements WifiStateObservable {

    private final String TAG = WifiBroadcastReceiver.class.getSimpleName();
    private List<WifiStateObserver> wifiStateObservers;

    private Boolean isEnabled;

    public WifiBroadcastReceiver() {
        wifiStateObservers = new ArrayList<>();
        isEnabled = false;
    }

    public void enable(Context context) {
        isEnabled = true;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void disable(Context context) {
        // Unregistering a receiver that was never registered with this context makes Android throw
        // IllegalArgumentException, so disable must follow a matching enable.
        context.unregisterReceiver(this);
        isEnabled = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.i(TAG, "onReceive: " + action);

        if (action != null) {
            switch (action) {

                case ConnectivityManager.CONNECTIVITY_ACTION:

                    ConnectivityManager cm = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    if (cm == null) {
                        return;
                    }


                    // This is null when no network is active, and observers then receive null.
                    // Observers run in the order they were added, and one added twice is called
                    // twice.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    for (WifiStateObserver o : wifiStateObservers)
                        o.wifiStateChanged(activeNetwork);

                    break;
            }
        }
    }

    @Override
    public void addWifiObserver(WifiStateObserver o) {
        wifiStateObservers.add(o);
    }

    @Override
    public void removeWifiObserver(WifiStateObserver o) {
        // Removes only the first matching entry.
        wifiStateObservers.remove(o);
    }

    public Boolean getEnabled() {
        return isEnabled;
    }
}
