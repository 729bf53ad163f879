/*
 * Holds a hotspot's active flag, SSID and passkey, either given directly or parsed from a device
 * reply. A reply needs at least two bytes: byte 0 must be the WIFI_HOTSPOT_INFORMATION type code,
 * and byte 1 is nonzero when the hotspot is active. Only when the hotspot is active are the
 * remaining bytes decoded as UTF-8 and split on the payload delimiter into SSID and passkey;
 * otherwise both stay null.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

import android.util.Log;

import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.Arrays;

public class WifiInfo {
    private final String TAG = this.getClass().getSimpleName();

    private boolean _isActive = false;
    private String _ssid = null;
    private String _passkey = null;
    /**
     * This is the minimum packet length: one type-code byte plus one active-flag byte.
     */
    private final int _requiredDataSize = 2;

    /**
     * Builds the object from known values, and _isActive stays false.
     */
    public WifiInfo(String ssid, String passkey) {
        this._ssid = ssid;
        this._passkey = passkey;
    }

    public WifiInfo(final byte[] rawDataPacket) throws UnsupportedEncodingException, InvalidParameterException {
        if (rawDataPacket.length < _requiredDataSize) {
            throw new InvalidParameterException();
        }
        if (rawDataPacket[0] != DeviceLinkMessageType.WIFI_HOTSPOT_INFORMATION.encode()) {
            throw new InvalidParameterException();
        }
        _isActive = rawDataPacket[1] != 0;

        if (_isActive) {
            final byte[] remainingData = Arrays.copyOfRange(rawDataPacket, 2, rawDataPacket.length);
            final String ssidAndPasskey;

            try {
                ssidAndPasskey = new String(remainingData, StandardCharsets.UTF_8);
            }
            catch (Exception e) {
                Log.e(TAG, e.getMessage());
                throw e;
            }

            final String[] tokens = ssidAndPasskey.split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

            // Fewer than two fields throws, and any fields after the second are ignored; because
            // split drops trailing empty strings, a passkey left empty after the delimiter also
            // yields one token and throws.
            if (tokens.length < 2) {
                throw new InvalidParameterException();
            }

            _ssid = tokens[0];
            _passkey = tokens[1];
        }
    }

    public boolean hotspotIsActive() {
        return _isActive;
    }

    public String getSsid() {
        return _ssid;
    }

    public String getPasskey() {
        return _passkey;
    }
}
