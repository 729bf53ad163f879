package com.example.pde.rfvision.utility.connection.internet;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks that the sync server can be reached by opening a connection to it: the address the user
 * entered on the sync screen, or the default server when none is stored. A null context uses the
 * application's.
 */
public class CheckInternetConnectionTask extends AsyncTask<Void, Void, Boolean> {

    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int HTTPS_PORT = 443;

    private final String serverAddress;
    private final CheckInternetObserver observer;

    public CheckInternetConnectionTask(Context context, CheckInternetObserver observer) {
        Context appContext = context != null ? context : RfVisionApplication.getContext();
        this.serverAddress = appContext
                .getSharedPreferences(appContext.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE)
                .getString(appContext.getString(R.string.key_stratasync_base_url_active), BuildConfig.STRATASYNC_DEFAULT_BASE_URL);
        this.observer = observer;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Uri server = Uri.parse("https://" + serverAddress);
        if (server.getHost() == null) {
            return false;
        }
        int port = server.getPort() > 0 ? server.getPort() : HTTPS_PORT;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.getHost(), port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        observer.onComplete(result);
    }
}
