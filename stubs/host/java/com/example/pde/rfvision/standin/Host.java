/*
 * Stand-in for the phone the app runs on: the host's part that a device gives for free. It grants
 * the permissions the app asks for, reports BLE as present and Bluetooth as on, points the app's
 * instrument address at InstrumentServer, joins the instrument's hotspot or an internet Wi-Fi
 * when the app asks for a network, and runs the main looper while a run waits.
 */
package com.example.pde.rfvision.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

public final class Host {

    static {
        System.setProperty("rfvision.instrument.address", InstrumentServer.ADDRESS);
    }

    private Host() {
    }

    public static Application prepare(boolean bluetoothOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE);
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetoothManager.getAdapter()).setEnabled(bluetoothOn);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        return app;
    }

    /** Starts the app's service and lets bindService calls reach it, as the system does. */
    public static <T extends android.app.Service> T runService(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        T service = org.robolectric.Robolectric.buildService(serviceClass).create().get();
        android.content.ComponentName component = new android.content.ComponentName(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(new android.content.Intent(app, serviceClass)));
        return service;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds;
     * false when it did not within the time.
     */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Plays the web view's part in a sign-in: loads the page the app opened in it and hands the
     * redirect that page answers with to the app's WebViewClient. False when no page was opened.
     */
    public static boolean signIn(android.webkit.WebView webView, long timeoutMs) {
        if (!waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, timeoutMs)) {
            return false;
        }
        String redirect;
        try {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
            page.setInstanceFollowRedirects(false);
            page.getResponseCode();
            redirect = page.getHeaderField("Location");
            page.disconnect();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("The sign-in page did not load", e);
        }
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        return true;
    }

    /** Once the app has asked for a network, joins the instrument's hotspot and reports it. */
    public static boolean joinHotspot(long timeoutMs) {
        return joinWifi(Instrument.HOTSPOT_SSID, 101, timeoutMs);
    }

    /** Once the app has asked for a network, joins a Wi-Fi with internet and reports it. */
    public static boolean joinInternet(long timeoutMs) {
        return joinWifi("Office", 102, timeoutMs);
    }

    private static boolean joinWifi(String ssid, int networkId, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!waitUntil(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty(), timeoutMs)) {
            return false;
        }
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        Network network = ShadowNetwork.newInstance(networkId);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
