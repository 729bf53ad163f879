/*
 * A splash screen that lets the app go on only when the device has BLE, Bluetooth is on and the
 * needed runtime permissions are held; it then opens DeviceSelectActivity after a delay and
 * finishes. onStart checks BLE support and the adapter. If Bluetooth is off, it asks the user to
 * turn it on, and onActivityResult continues to requestPermissions. Granted permissions start the
 * timer at once; otherwise a request is made and onRequestPermissionsResult starts the timer. The
 * timer fires on a background thread and posts back through the Handler so the next activity
 * starts on the main thread.
 */
package com.example.pde.rfvision.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RequestCodes;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * 2500 milliseconds between starting the timer and opening the device list.
     */
    private final static int SPLASH_SCREEN_TIMEOUT = 500 + 2000;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Kept so that starting the timer again cancels the pending task first.
     */
    private TimerTask _timerTask;
    /**
     * Created during construction on the main thread, so posted work runs on the main looper.
     */
    private final Handler _handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Without BLE the activity shows a message and finishes without checking Bluetooth or
        // permissions.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Toast.makeText(this, R.string.text_ble_not_supported, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        // If no BluetoothManager is returned, nothing further happens and the splash stays
        // showing.
        if(btManager != null)
        {
            BluetoothAdapter btAdapter = btManager.getAdapter();

            // A null adapter skips the enable request and goes straight to the permission check.
            if(btAdapter != null && !btAdapter.isEnabled())
            {
                Intent enableRF = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The request code is matched in onActivityResult.
                startActivityForResult(enableRF, RequestCodes.REQUEST_BT_ENABLE);
            }
            else
                requestPermissions();
        }
    }

    @Override
    public void onBackPressed()
    {
        // NO ACTION ON BACK PRESS :)
    }

    private void requestPermissions()
    {
        // The whole list is requested together whenever any checked permission is missing.
        final String[] permissions = {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.CHANGE_NETWORK_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT
        };

        // API 23 and later use runtime permission checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Any single missing permission triggers a request for the full list; the timer starts
            // only when every checked one is granted.
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                )
            {
                // The request code is matched in onRequestPermissionsResult.
                requestPermissions(permissions, RequestCodes.REQUEST_GLOBAL_PERMISSIONS_ENABLE);
            }
            else
                startSplashScreenTimer();
        }
        else
        {
            // On older versions the timer starts if at least one listed permission is granted; if
            // none is, only a log line is written and the splash stays.
            if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                )
                startSplashScreenTimer();
            else
                Log.d(TAG, "requestPermissions: faile to start splash screen");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCodes.REQUEST_GLOBAL_PERMISSIONS_ENABLE)
        {
            // Only the first result is checked, which is ACCESS_COARSE_LOCATION given the array
            // order; an empty result or a denial leaves the splash without starting the timer.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startSplashScreenTimer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult. RequestCode: " + requestCode + ", Result Code: " + resultCode);

        if (requestCode == RequestCodes.REQUEST_BT_ENABLE)
        {
            // If the user declines, only a message is shown and the permission step is not
            // reached.
            if (resultCode != RESULT_OK)
                Toast.makeText(this, R.string.text_ble_not_enabled, Toast.LENGTH_LONG).show();
            else
                requestPermissions();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling any earlier task means repeated calls, such as onStart running again, leave only
     * the latest navigation pending.
     */
    private void startSplashScreenTimer()
    {
        if (_timerTask != null)
            _timerTask.cancel();

        _timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask.run executes on the Timer's own thread, so starting the activity and
                // finishing are posted to the main-thread handler.
                _handler.post(() ->
                {
                    Intent deviceSelectIntent = new Intent(getApplicationContext(), DeviceSelectActivity.class);
                    startActivity(deviceSelectIntent);
                    // Back on the device list then leaves the app instead of restarting the timer.
                    finish();
                });
            }
        };
        Timer timer = new Timer();
        Log.d(TAG, "Starting timer");
        // Fires once after the delay.
        timer.schedule(_timerTask, SPLASH_SCREEN_TIMEOUT);
    }

}
