package com.example.pde.rfvision;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class RfVisionApplication extends Application {

    /**
     * Set in onCreate, so getContext returns null before that runs.
     */
    private static RfVisionApplication rfVisionApplicationContext;
    private RxBleClient rxBleClient;

    /**
     * The cast fails unless this class is the application class, and the result is null before
     * onCreate.
     */
    public static RxBleClient getRxBleClient(Context context) {
        RfVisionApplication application = (RfVisionApplication) context.getApplicationContext();
        return application.rxBleClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        rfVisionApplicationContext = this;

        // Create an RxBleClient instance and log errors only
        rxBleClient = RxBleClient.create(this);
        // The log level is set on the class, so it covers every client.
        RxBleClient.setLogLevel(Log.ERROR);

        // Create the default image loader configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).build();

        // Initialize the ImageLoader instance
        ImageLoader.getInstance().init(config);

        //Initialize PRDownloader
        PRDownloaderConfig pRDownloaderConfig = PRDownloaderConfig.newBuilder()
                .setConnectTimeout(5000)
                .setReadTimeout(5000)
                .build();

        // Both timeouts are 5000 ms, which is 5 seconds.
        PRDownloader.initialize(getApplicationContext(), pRDownloaderConfig);

        // Install the global error handler, this will only be triggered for errors "should have been delivered" - e.g. when BLE has malfunctioned.
        RxJavaPlugins
                .setErrorHandler(throwable -> {
                    // Undeliverable errors caused by a BleException are dropped; every other error
                    // is wrapped and rethrown.
                    if (throwable instanceof UndeliverableException) {
                        if (throwable.getCause() instanceof BleException) {
                            // ignore BleExceptions as they were surely delivered at least once
                        } else {
                            // add other custom handlers if needed.
                            throw new Exception(throwable);
                        }
                    } else {
                        // add other custom handlers if needed
                        throw new Exception(throwable);
                    }
                });


        // Store the client secret key, which the build supplies. The authorization state is made
        // anew for each sign-in by StrataSyncUploadTask.
        SharedPreferences.Editor editor =
                getSharedPreferences(getString(R.string.rest_api_preferences), Context.MODE_PRIVATE).edit();

        // This value is written on every launch and replaces the stored one; apply() saves in the
        // background.
        try {
            editor.putString(getString(R.string.stratasync_client_secret_key), BuildConfig.STRATASYNC_CLIENT_SECRET);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return rfVisionApplicationContext;
    }




}
