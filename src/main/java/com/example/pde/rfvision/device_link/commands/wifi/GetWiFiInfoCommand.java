/*
 * Requests the device's hotspot information with a one-byte message. In execute, the reply is
 * parsed into a WifiInfo and passed to a weakly held delegate. Any failure, including a malformed
 * reply, shows a long toast with the unable-to-connect text and logs the message, and execute
 * returns NO_ERROR in every case.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

import android.util.Log;
import android.widget.Toast;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;

public class GetWiFiInfoCommand implements DeviceLinkCommand {
    private WeakReference<GetWifiInfoCommandDelegate> delegate;

    public GetWiFiInfoCommand(GetWifiInfoCommandDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public byte[] encode() {
        return new byte[] {DeviceLinkMessageType.GET_WIFI_HOTSPOT_INFORMATION.encode()};
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public AppError execute(byte[] msgData) {
        try {
            final WifiInfo wifiInfo = new WifiInfo(msgData);
            // If the weak reference has been cleared, get() returns null and this call throws, so
            // control reaches the catch below and shows the same toast as a parse error.
            delegate.get().getWifiInfoCommandReceivedInfo(wifiInfo);
        }
        catch (Exception e) {
            Toast.makeText(RfVisionApplication.getContext(), RfVisionApplication.getContext().getString(R.string.text_prompt_unable_connect_wifi), Toast.LENGTH_LONG).show();
            Log.e("GetWiFiInfoCommand", "Caught exception: " + e.getMessage());
        }

        return AppError.NO_ERROR;
    }
}
