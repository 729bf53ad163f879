/*
 * Sends a one-byte request for the device's IP address. When the reply reaches execute, it is
 * parsed into an IpAddressInfo and passed to a delegate held by weak reference. Parse failures are
 * only logged, so execute returns NO_ERROR whatever the reply contains.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class GetIpAddressCommand implements DeviceLinkCommand {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * The reference is weak, so this command does not keep the delegate alive; if it has been
     * collected, the reply is still parsed and logged but reaches no one.
     */
    private WeakReference<GetIpAddressCommandDelegate> delegate;

    public GetIpAddressCommand(GetIpAddressCommandDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public byte[] encode() {
        return new byte[] {DeviceLinkMessageType.GET_IP_ADDRESS.encode()};
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public AppError execute(byte[] msgData) {
        try {
            final IpAddressInfo ipAddressInfo = new IpAddressInfo(msgData);
            final GetIpAddressCommandDelegate getIpAddressCommandDelegate = delegate.get();

            if (getIpAddressCommandDelegate != null) {
                getIpAddressCommandDelegate.getIpAddressCommandReceivedInfo(ipAddressInfo);
            }
            Log.d(TAG, "Ip Address: " + Arrays.toString(ipAddressInfo.getIp())+ ", Port: " +ipAddressInfo.getPort());

        } catch (Exception e) {
            Log.e(TAG, "Caught exception: " + e.getMessage());
        }

        return AppError.NO_ERROR;
    }
}
