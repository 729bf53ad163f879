/*
 * Waits, after an RfVision session, until the phone reaches the internet again, then releases the
 * semaphore. run registers networkCallback for Wi-Fi or cellular networks with internet
 * capability, enables the Wi-Fi receiver and disconnects a device joined over Wi-Fi. Each
 * available network that is not the RfVision access point starts a CheckInternetConnectionTask,
 * whose result comes back to onComplete. onComplete unregisters the callback in both outcomes, and
 * after a failed check it posts a retry 5000 ms later.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.wifi.WifiBroadcastReceiver;
import com.example.pde.rfvision.utility.connection.internet.CheckInternetConnectionTask;
import com.example.pde.rfvision.utility.connection.internet.CheckInternetObserver;
import com.example.pde.rfvision.utility.connection.internet.InternetUtil;

@SuppressWarnings("NullableProblems")
public class TearDownRfVisionTask extends SerialTaskWithTimeout implements CheckInternetObserver {
    private final Context context;
    private final WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Set to null once disconnected, so a retried run does not disconnect it again.
     */
    private Device device;
    /**
     * Whether networkCallback is registered now. Only then is it unregistered, and only then does
     * a check's answer count: a second check started by another network is dropped.
     */
    private boolean networkCallbackRegistered = false;

    private final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Log.d("networkCallback", "on available: " + wifiInfo.getSSID());
                        // Still joined to the RfVision access point, which gives no internet. The
                        // task waits for the next network callback. Another transport, such as
                        // cellular data, is checked at once.
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkCapabilities capabilities = connectivityManager == null ? null : connectivityManager.getNetworkCapabilities(network);
                        // With no capabilities the network is treated as Wi-Fi, so the SSID alone
                        // decides whether it is skipped.
                        boolean isWifi = capabilities == null || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                        if (isWifi && wifiInfo.getSSID().contains("RfVision")) {
                            return;
                        }
                        // A connected network only starts the check; the semaphore waits for the
                        // check's answer in onComplete.
                        if (InternetUtil.isNetworkConnected(context)) {
                            Log.d(TAG, "Connection to network successful.");
                            CheckInternetConnectionTask checkInternetConnectionTask = new CheckInternetConnectionTask(null, TearDownRfVisionTask.this);
                            checkInternetConnectionTask.execute();
                        } else {
                            Log.d(TAG, "No connection to network.");
                        }
                    } else {
                        // Without a Wi-Fi manager the SSID cannot be read, so the task is retried
                        // at once.
                        retryRunnable(0);
                    }
                }
            };

    public TearDownRfVisionTask(Context context, Device device) {
        this.context = context;
        this.device = device;

        wifiBroadcastReceiver = new WifiBroadcastReceiver();
    }

    @NonNull
    @Override
    public String getTaskDescription() {
        return context.getString(R.string.text_stratasync_prompt_internet_wait);
    }

    @Override
    public void abortGracefully() {
        // The flag keeps the callback from being unregistered when it is not registered, such as
        // after onComplete has already removed it.
        wifiBroadcastReceiver.disable(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && networkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallbackRegistered = false;
        }
    }

    @Override
    public void run() {
        super.run();

        setTimeout(-1);
        maxRetryAttempts = 10;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network must claim internet to match. onAvailable then sets aside the RfVision
        // access point and tests for a real connection.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(request, networkCallback);
            networkCallbackRegistered = true;
            if (!wifiBroadcastReceiver.getEnabled()) {
                wifiBroadcastReceiver.enable(context);
            }
            if (device != null) {
                // The Wi-Fi device connection is dropped after the callback is registered, so a
                // network that appears once it is gone is reported.
                if (device.isConnectedOverWifi()) {
                    device.disconnect();
                    device = null;
                }
            }
        } else {
            // Without a connectivity manager nothing is registered, and the run is retried after
            // 1000 ms.
            retryRunnable(1000);
        }
    }


    @Override
    public void onComplete(Boolean result) {
        // An answer that arrives after the callback is gone, such as one from a check started by a
        // second network, is ignored.
        if (!networkCallbackRegistered) {
            return;
        }
        if (result) {
            wifiBroadcastReceiver.disable(context);
            releaseSemaphore();
        } else {
            // The retry is posted after 5000 ms; the callback is removed below in both outcomes
            // and is registered again by the next run.
            super.retryRunnable(5000);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallbackRegistered = false;
        }
    }

}
