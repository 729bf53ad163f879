package com.example.pde.rfvision.device_management.devices.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.commands.wifi.DisableWifiHotspotCommand;
import com.example.pde.rfvision.device_link.commands.wifi.EnableWifiHotspotCommand;
import com.example.pde.rfvision.device_link.commands.wifi.GetWiFiInfoCommand;
import com.example.pde.rfvision.device_link.commands.wifi.GetWifiInfoCommandDelegate;
import com.example.pde.rfvision.device_link.commands.wifi.WifiInfo;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;

import java.security.InvalidParameterException;

//
// Handles Wi-Fi connections from the mobile device to the RFVision RPU.
//
public class DeviceWifiManager implements Device.CommandSendCompletionHandler, GetWifiInfoCommandDelegate, DeviceLinkStatusReceiver {

    //
    // Callback methods for the DeviceWifiManager class.
    //
    private DeviceWifiManagerDelegate _delegate;

    private final String TAG = DeviceWifiManager.class.getSimpleName();
    private ConnectivityManager.NetworkCallback _networkCallback;
    private ConnectivityManager _connectivityManager;
    private WifiManager _wifiManager;
    private Device _device;

    // We've received a status from the remote device indicating that it's hotspot is already active.
    private boolean _previousWifiActiveState = false;

    // Should the connection be attempted when the remote device's wifi hotspot turns active.
    private boolean _shouldAttemptConnection = false;

    // The connection to the remote device through the Wi-Fi hotspot has completed.
    private boolean _connectionIsComplete = false;

    // We determine whether we are connected to the hotspot of the correct device by looking at the
    // name of the Wi-Fi network we have joined.
    private String connectedNetworkSsid = "";

    public boolean isConnectedToHotspot() {
        // Case-insensitive substring match, so any SSID containing "rfvision" counts; false until
        // onAvailable first records an SSID.
        return (connectedNetworkSsid.toLowerCase().contains("rfvision"));
    }

    public void setDelegate(DeviceWifiManagerDelegate newDelegate) {
        this._delegate = newDelegate;
    }


    // The ID of the Wi-Fi network we tried to connect to.
    private final int _invalidNetworkID = -1;
    /**
     * -1 is also what WifiManager.addNetwork returns on failure, so one value covers "never added"
     * and "add failed".
     */
    private int _networkID = _invalidNetworkID;

    // The information required to connect to the Wi-Fi network.
    private NetworkRequest _wifiRequest = null;


    //
    // Our constructor. This is where we get our references to the device we'll be doing testing
    // with and our context, which we need to get references to the Connectivity and Wifi managers.
    //
    public DeviceWifiManager(Context context, Device device) {
        super();

        // We'll need the context since we use it to get references to the system's connection manager
        // and the application's Wi-FI manager.
        if (context == null || device == null)
            throw new NullPointerException();

        // Get the Connectivity Manager
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Get the WifiManager.
        _wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Keep a reference to the device.
        _device = device;
    }

    //
    // Turn on the Wi-Fi hotspot on the remote device.
    //
    public void connect() {
        // The connection itself starts only after a status reports the hotspot turning active (see
        // receivedStatus), not when this send completes.
        Log.d(TAG, "Connecting...");

        // Ask the remote device to turn on its Wi-Fi hotspot and request a callback for when it's done.
        _device.send(new EnableWifiHotspotCommand(), this);

        // Add ourselves as a status receiver so we'll be called when the state of the remote Wi-Fi hotspot
        // changes.
        _device.addStatusReceiver(this);

        // We now should try to make the connection once the remote device's Wi-Fi hotspot is in the
        // active state.
        _shouldAttemptConnection = true;
        // IsConnectedOverWifi reports false until a new onAvailable succeeds.
        _connectionIsComplete = false;
    }

    //
    // Disable the Wi-Fi hotspot on the remote device.
    //
    public void disconnect() {
        // Local teardown runs before the hotspot is told to turn off. The off command has no
        // completion handler, so commandSendComplete never sees its result.
        Log.d(TAG, "Disconnecting...");

        // Now remove the Wi-Fi network.
        if (_networkID != _invalidNetworkID)
            _wifiManager.removeNetwork(_networkID);

        // unregisterNetworkCallback throws if the callback was never registered, e.g. when
        // requestNetwork failed; catching it lets the rest of the teardown still run.
        if (_networkCallback != null) {
            try {
                _connectivityManager.unregisterNetworkCallback(_networkCallback);
            }
            catch (Exception e) {
                Log.e(TAG, "Failed to unregister network callback. Exception: " + e.getMessage());
            }
        }

        // Unbind from the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && _connectivityManager != null)
            _connectivityManager.bindProcessToNetwork(null);

        // We can't keep trying to connect, since the remote device's Wi-Fi hotspot will shut off.
        _shouldAttemptConnection = false;

        // We'll just attempt to turn off the hotspot. If it's already off, there isn't anything it
        // can do.
        _device.send(new DisableWifiHotspotCommand(), null);
    }


    //
    // We've requested that the remote device turn on its Wi-Fi hotspot or turn it off.
    // We've received a completion handler, indicating that the remote device has responded. Did it
    // succeed or fail?
    //
    @Override
    public void commandSendComplete(AppError error) {

        // If we couldn't get the remote device to turn on the hotspot, report it.
        if(error != null) {
            // Only failures are reported here; success reaches the delegate from onAvailable.
            // _delegate must be set before connect(), as it is used without a null check.
            _delegate.deviceWifiManagerCompletedConnection(error);
        }
    }

    // Create the AOSP network config object for the desired network using the specified credentials
    // and add it to the list of networks configured by the app.
    private void addWifiNetworkPreAndroid10(com.example.pde.rfvision.device_link.commands.wifi.WifiInfo remoteDeviceWifiInfo) {

        // Callers already branch on the version; this guard makes a direct call on Android 10+ a
        // no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return; // Use the Android 10 specific functionality instead.

        // Since we can't use the Android 10 support to add the desired network, we'll add it through
        // the Wifi Manager.
        // Create the Wi-Fi configuration information object we'll hand off to the Wifi Manager.
        WifiConfiguration wifiConfig = new WifiConfiguration();

        // Enter the SSID of the network.
        wifiConfig.SSID = "\"" + remoteDeviceWifiInfo.getSsid() + "\"";

        // Enter the WPA2 passkey.
        wifiConfig.preSharedKey = "\"" + remoteDeviceWifiInfo.getPasskey() + "\"";

        // The SSID and passphrase above are wrapped in double quotes, the form WifiConfiguration
        // uses for ASCII values.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);      // Configure for WPA2 security.
        try {
            // An exception leaves _networkID at its previous value.
            _networkID = _wifiManager.addNetwork(wifiConfig);
        }
        catch (Exception e) {
            Log.e(TAG, "Failed to add network. Exception: " + e.getMessage());
        }

        // Make sure it worked.
        if (_networkID == _invalidNetworkID) {
            Log.e(TAG, "Failed to add network.");

            // Report the error and bail.
            _delegate.deviceWifiManagerCompletedConnection(AppError.API_FAILURE);
            return;
        }


        // Attempt to enable the network.
        try {
            // Passing true also asks the system to connect to this network in preference to the
            // others.
            if (_wifiManager.enableNetwork(_networkID, true) == false) {
                Log.e(TAG, "Failed to enable Wi-Fi network.");

                // Report the error and bail.
                _delegate.deviceWifiManagerCompletedConnection(AppError.API_FAILURE);
                return;
            }
        }
        catch (Exception e) {
            // An exception is only logged; the request below is still built.
            Log.e(TAG, "Caught exception enabling wifi network: " + e.getMessage());
        }

        // Create the builder we'll use to create the network request.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        // Add a transport indicating we're using the Wi-Fi hardware.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        // Don't treat this as a general Internet connection.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        // Now finalize the network request.
        _wifiRequest = builder.build();
    }

    // Create the Android 10+ network config object for the desired network using the specified credentials
    // and add request to connect to that network.
    private void addWifiNetworkAndroid10(com.example.pde.rfvision.device_link.commands.wifi.WifiInfo remoteDeviceWifiInfo) {

        // If we're running pre-Android 10, use the pre-Android 10 code to add the network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return;

        // If we're running Android 10 or greater, add the specified network and initiate an automatic
        // connection to it.
        try {

            // Create the Wi-Fi network specifier.
            WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder().setIsHiddenSsid(false).setSsid(remoteDeviceWifiInfo.getSsid()).setWpa2Passphrase(remoteDeviceWifiInfo.getPasskey()).build();

            // Now create the network request builder.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // A request keeps NET_CAPABILITY_INTERNET by default, and a hotspot without Internet
            // access would then never match it.
            builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            // The Wi-Fi specifier will automatically cause the app to connect to the desired network
            // automatically.
            builder.setNetworkSpecifier(wifiNetworkSpecifier);
            // If building fails, _wifiRequest keeps its previous value, null on the first attempt,
            // and requestNetwork below receives that.
            _wifiRequest = builder.build();

        } catch (Exception e) {
            Log.e(TAG, "Failed to create wifi request: " + e.getMessage());
        }
    }

    /**
     * Called with the hotspot SSID and passkey after GetWiFiInfoCommand. Throws on null input or
     * an inactive hotspot, builds the request for this Android version, then asks for the network.
     */
    @Override
    public void getWifiInfoCommandReceivedInfo(com.example.pde.rfvision.device_link.commands.wifi.WifiInfo remoteDeviceWifiInfo) {

        if (_connectivityManager == null || remoteDeviceWifiInfo == null) {
            throw new NullPointerException();
        }

        // Make sure that hotspot is active.
        if (remoteDeviceWifiInfo.hotspotIsActive() == false) {
            Log.d(TAG, "Wifi hotspot not active, bailing out...");
            // InvalidParameterException is unchecked, so it propagates to whoever delivered the
            // Wi-Fi info.
            throw new InvalidParameterException();
        }

        // If we're running pre-Android 10, use the pre-Android 10 code to add the network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // If we're running pre-Android 10, run our pre-Android 10 code. This adds a Wi-Fi
            // configuration through the Wifi Manager and enables it.
            addWifiNetworkPreAndroid10(remoteDeviceWifiInfo);
        }
        else {

            // Since we're running Android 10 or greater, add the Wi-Fi connection and let the system
            // do the pairing for us.
            addWifiNetworkAndroid10(remoteDeviceWifiInfo);
        }

        // A callback from an earlier request is released before it is replaced, so disconnect can
        // always unregister the one in use.
        if (_networkCallback != null) {
            try {
                _connectivityManager.unregisterNetworkCallback(_networkCallback);
            }
            catch (Exception e) {
                Log.e(TAG, "Failed to unregister network callback. Exception: " + e.getMessage());
            }
        }

        // Create the callback we will call when the connection request succeeds.
        _networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                // Determine which Wi-Fi network we've joined.
                final android.net.wifi.WifiInfo currentWifiConnectionInfo = _wifiManager.getConnectionInfo();

                // If we're not at Android 10, check the Wi-Fi networkId to see if it is the one
                // we're working with.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Before Android 10 the request has no specifier and can match any Wi-Fi
                    // network, so only the network we added is accepted.
                    if (currentWifiConnectionInfo.getNetworkId() != _networkID)
                        return;
                }

                // Binding routes the process's sockets over this network, which would otherwise
                // not be chosen because it lacks Internet access. Below API 23
                // setProcessDefaultNetwork does the same.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // We need to make sure that we're bound to the process that was connected
                    // through the network request. If we were already attached before, then unhook
                    // and rehook.
                    _connectivityManager.bindProcessToNetwork(null);
                    _connectivityManager.bindProcessToNetwork(network);

                    // Check the capabilities of the network we've bound to.
                    NetworkCapabilities networkCapabilities = _connectivityManager.getNetworkCapabilities(network);

                    // getNetworkCapabilities returns null for a network the system no longer
                    // knows, e.g. one already lost.
                    if (networkCapabilities == null) {
                        Log.e(TAG, "Wifi Failed to bind to process. No Network capabilities");

                        // Since we couldn't get the capabilities of the network, we don't know what
                        // we've connected to. Report the error.
                        _delegate.deviceWifiManagerCompletedConnection(AppError.NOT_SUPPORTED);
                        return; // Bail.
                    }

                    // Make sure the network uses the Wi-Fi transport.
                    else
                        if (!(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                            Log.e(TAG, "Wifi connection failed. No TRANSPORT_WIFI capabilies on network");

                            // Report the error.
                            _delegate.deviceWifiManagerCompletedConnection(AppError.NOT_SUPPORTED);
                            return; // Bail
                        }
                } else
                    ConnectivityManager.setProcessDefaultNetwork(network);

                // Tell the delegate that the connection completed.
                _delegate.deviceWifiManagerCompletedConnection(AppError.NO_ERROR);

                // Set after the delegate call, so a delegate that queries isConnectedToHotspot or
                // IsConnectedOverWifi from inside the callback still sees the previous state.
                connectedNetworkSsid = currentWifiConnectionInfo.getSSID();
                _connectionIsComplete = true;
            }

            // These only call super: losing the network leaves _connectionIsComplete and
            // connectedNetworkSsid unchanged.
            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
            }
        };
        // Add the network request and the callback for when the network has been acquired.
        try {
            // The request stays active until disconnect unregisters the callback. On Android 10+ a
            // specifier request asks the user to approve the network.
            _connectivityManager.requestNetwork(_wifiRequest, _networkCallback);
        }
        catch (Exception e) {
            Log.e(TAG, "Failed to request network. Exception: " + e.getMessage());
        }
    }


    /**
     * Acts only on an inactive-to-active edge while a connection is wanted. Statuses active,
     * active, inactive, active send GetWiFiInfoCommand twice.
     */
    @Override
    public void receivedStatus(DeviceLinkStatus deviceLinkStatus) {

        // Only do this if we're supposed to respond to the change in state of the remote device's
        // Wi-Fi hotspot.
        if (deviceLinkStatus.wifiHotSpotIsActive && !_previousWifiActiveState && _shouldAttemptConnection) {

            Log.d(TAG, "Device's Wi-Fi hotspot in now active; attempting connection.");

            // The reply arrives through getWifiInfoCommandReceivedInfo.
            _device.send(new GetWiFiInfoCommand(this), null);
        }

        // Log this for the next lap around the wheel.
        _previousWifiActiveState = deviceLinkStatus.wifiHotSpotIsActive;
    }

    /**
     * Last hotspot state seen, updated even when no connection is wanted; false before any status
     * arrives.
     */
    public boolean IsWifiHotSpotActive() {
        return _previousWifiActiveState;
    }

    public boolean IsConnectedOverWifi() {
        return _connectionIsComplete;
    }
}
