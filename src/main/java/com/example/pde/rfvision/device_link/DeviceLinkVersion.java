/*
 * Keeps one process-wide version number, starting at 8, read and replaced through static methods;
 * each replacement is logged.
 */
package com.example.pde.rfvision.device_link;

import android.util.Log;

public class DeviceLinkVersion {

    private static int _version = 8;

    static public int getVersion() {
        return _version;
    }

    static public void setVersion(int version)
    {
        Log.d("DeviceLinkVersion", "setting version " + version);
        _version = version;
    }
}
