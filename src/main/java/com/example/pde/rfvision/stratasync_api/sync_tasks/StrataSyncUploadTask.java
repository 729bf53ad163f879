/*
 * Uploads the CDM packages held in StrataSyncViewModel to a StrataSync asset, signing in through
 * OAuth first when no token is stored. run reads the server from shared preferences and then
 * either aborts when there are no packages, shows the login WebView, or starts
 * InitiateCdmPackageAsyncTask. The sign-in path ends in requestAccessToken, which stores the token
 * and retries, so run then takes the upload path. The background task looks up the user, finds or
 * creates the asset and enqueues the first package. cdmUploadCallback then chains each next
 * package, and a 401 at any stage clears the token and retries, which leads back to sign-in.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.stratasync_api.client.AccessToken;
import com.example.pde.rfvision.stratasync_api.client.AssetCreateBody;
import com.example.pde.rfvision.stratasync_api.client.TokenService;
import com.example.pde.rfvision.stratasync_api.client.UserService;
import com.example.pde.rfvision.stratasync_api.client.link.CreateAssetRequest;
import com.example.pde.rfvision.stratasync_api.client.link.GetUserRequest;
import com.example.pde.rfvision.stratasync_api.client.link.HttpResponseObserver;
import com.example.pde.rfvision.stratasync_api.client.link.SearchAssetRequest;
import com.example.pde.rfvision.stratasync_api.client.link.UploadArtifactRequest;
import com.example.pde.rfvision.stratasync_api.client.model.CreateAssetResponse;
import com.example.pde.rfvision.stratasync_api.client.model.SearchAssetResponse;
import com.example.pde.rfvision.stratasync_api.client.model.getUserResponse;
import com.example.pde.rfvision.utility.connection.http.ServiceGenerator;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("NullableProblems")
public class StrataSyncUploadTask extends SerialTaskWithTimeout {
    private final Context context;
    private final Activity activity;
    private final StrataSyncViewModel viewModel;
    private final WebView webView;
    /**
     * Set in doInBackground from the token stored at that run, and used by every upload request,
     * including those that cdmUploadCallback chains.
     */
    private UserService authenticatedService;
    /**
     * Asset id taken from the first search hit or from the create response; upload requests are
     * built from it, and it keeps its last value when neither call gives a result.
     */
    private int assetId = 0;
    private String baseUrl;
    /**
     * Index of the package being uploaded. It is never reset, so a retry after a 401 starts again
     * at the rejected package rather than at the first.
     */
    private final AtomicInteger cdmUploadIndex = new AtomicInteger(0);
    /**
     * A random value made for each authorize request; the redirect must bring it back.
     */
    private String authorizationState = "";
    /**
     * Runs once per finished upload and enqueues the next, so packages go up one at a time. With
     * three packages, index 0 is sent first; success makes it 1 (shown as 2 of 3), then 2 (3 of
     * 3), then 3, which is not below the count and ends the chain.
     */
    private final Callback<ResponseBody> cdmUploadCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                //noinspection ConstantConditions
                if (cdmUploadIndex.incrementAndGet() < viewModel.getCdmPackageCount()) {
                    // When the interrupt check returns true, no further upload is enqueued and the
                    // chain stops here.
                    if (checkAndHandleInterrupt()) {
                        return;
                    }
                    updateMessage(getTaskDescription() + " - (" + (cdmUploadIndex.get() + 1) + " of " +
                            viewModel.getCdmPackageCount() + ")");
                    Pair<String, String> uploadPackage = viewModel.getCdmPackage().get(cdmUploadIndex.get());
                    try {
                        UploadArtifactRequest uploadRequest = new UploadArtifactRequest(authenticatedService,
                                null, String.valueOf(assetId), uploadPackage.getFirst(), uploadPackage.getSecond());
                        uploadRequest.enqueue(cdmUploadCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every package has gone up: the package list is cleared and the semaphore
                    // released, which ends the task.
                    viewModel.setCdmPackage(null);
                    releaseSemaphore();
                }
            } else {
                // The rejected token is dropped, so the retried run finds no token and shows the
                // login page again.
                if (response.code() == 401) {
                    TokenService.clearToken(context);
                    retryRunnable(0);
                } else {
                    abort(response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            if (t.getMessage() == null) {
                return;
            }
            Log.e("cdmUploadCallback", t.getMessage());
            abort(t.getMessage());
        }
    };

    public StrataSyncUploadTask(Context context, WebView webView, Activity activity, StrataSyncViewModel viewModel) {
        this.context = context;
        this.webView = webView;
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @NonNull
    @Override
    public String getTaskDescription() {
        return context.getString(R.string.text_stratasync_prompt_upload);
    }

    @Override
    public void abortGracefully() {
        // On abort only the app-generated package is cleared; the package list is cleared only
        // when the last upload succeeds.
        viewModel.setCdmPackageAppGenerated(null);
    }

    @Override
    public void run() {
        super.run();

        setTimeout(-1);

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        baseUrl = "https://" + prefs.getString(context.getString(R.string.key_stratasync_base_url_active), "");
        ServiceGenerator.changeApiBaseUrl(baseUrl);
        // The package count is checked before the token, so no sign-in happens when there is
        // nothing to send.
        if (viewModel.getCdmPackageCount() == 0) {
            abort("No packages for upload found");
        } else if (TokenService.getToken(context).isEmpty()) {
            // WebView calls have to run on the UI thread, so the login is posted there.
            activity.runOnUiThread(this::connectToStrataSyncLogin);
        } else {
            // An AsyncTask runs once, so each run after a sign-in or a rejected token makes a new one.
            new InitiateCdmPackageAsyncTask(viewModel).execute();
        }
    }

    private void connectToStrataSyncLogin() {
        Log.d(TAG, "connectToStrataSyncLogin: showing webview");
        webView.setVisibility(View.VISIBLE);
        // The client is set before loadUrl so that the redirect back from the login page is caught
        // here instead of being loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                boolean success = true;
                String authCode = "";
                boolean codeSaved = false;
                // Only the redirect URL is consumed; every other page of the login flow loads
                // normally.
                if (url.startsWith(context.getString(R.string.stratasync_redirect_url))) {
                    if (url.contains("code=")) {
                        // Splitting on ? and & turns redirect?code=abc&state=xyz into the redirect
                        // base, code=abc and state=xyz, which gives the auth code abc.
                        String[] params = url.split("[?&]");
                        for (String param : params) {
                            if (param.toLowerCase().contains("code=")) {
                                authCode = param.replace("code=", "");
                                codeSaved = true;
                                Log.d(TAG, "shouldOverrideUrlLoading: saving auth code");
                            } else if (param.toLowerCase().contains("state=")) {
                                // A state that differs from the one sent with this authorize
                                // request rejects the redirect.
                                if (!param.replace("state=", "").equals(authorizationState)) {
                                    Log.e(TAG, "shouldOverrideUrlLoading: State fields do not match!");
                                    success = false;
                                    StrataSyncUploadTask.super.abort("Authorization failed");
                                }
                            }
                        }
                    }
                    // A redirect without a code, or with a wrong state, fails the sign-in;
                    // otherwise the code is exchanged for a token. In both cases the WebView is
                    // hidden, and returning true keeps it from loading the redirect.
                    if (!codeSaved || !success) {
                        StrataSyncUploadTask.super.abort("Authorization failed");
                    } else if (!authCode.isEmpty()) {
                        requestAccessToken(authCode);
                    }
                    webView.setVisibility(View.GONE);
                    return true;
                } else {
                 return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // 130 random bits written in base 32, made fresh for each login so that the state of an
        // earlier redirect does not match.
        authorizationState = new BigInteger(130, new SecureRandom()).toString(32);
        String url = baseUrl + "/oauth/authorize?response_type=code&client_id=" +
                context.getString(R.string.stratasync_client_id) + "&redirect_uri=" +
                context.getString(R.string.stratasync_redirect_url) + "&state=" + authorizationState;
        webView.loadUrl(url);
    }

    @SuppressLint("NewApi")
    private void requestAccessToken(String authCode) throws IllegalArgumentException {
        // The redirect handler calls this only with a non-empty code.
        if (authCode.isEmpty()) {
            throw new IllegalArgumentException();
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
            String secret = prefs.getString(
                    context.getString(R.string.stratasync_client_secret_key), "");
            // A service without a token is used here because no token exists yet.
            UserService userService = ServiceGenerator.createService(UserService.class);
            Call<AccessToken> call = userService.requestToken(
                    "authorization_code", context.getString(R.string.stratasync_client_id),
                    secret, authCode, context.getString(R.string.stratasync_redirect_url));
            call.enqueue(new Callback<AccessToken>() {
                @Override
                public void onResponse(@NonNull Call<AccessToken> call, @NonNull Response<AccessToken> response) {
                    if (response.isSuccessful()) {
                        try {
                            AccessToken token = response.body();
                            TokenService.storeToken(context, Objects.requireNonNull(token));
                            // With the token stored, the retried run skips the login and starts
                            // the background upload.
                            StrataSyncUploadTask.super.retryRunnable(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StrataSyncUploadTask.super.abort("");
                        }
                    } else {
                        StrataSyncUploadTask.super.abort(response.message());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AccessToken> call, @NonNull Throwable t) {
                    if (t.getMessage() == null) {
                        return;
                    }
                    Log.e("Token call", t.getMessage());
                    StrataSyncUploadTask.super.abort("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class InitiateCdmPackageAsyncTask extends AsyncTask<Void, Void, Void> implements HttpResponseObserver {
        final StrataSyncViewModel viewModel;
        /**
         * Set once onComplete has aborted the task or posted a retry for a failed request; the
         * request's caller then leaves the task to that.
         */
        boolean failureHandled = false;

        InitiateCdmPackageAsyncTask(StrataSyncViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Built on the background thread from the token present at this run and kept in the
            // outer field for the upload callbacks.
            authenticatedService = ServiceGenerator.createService(
                    UserService.class, TokenService.getToken(context), 80L);
            GetUserRequest getUserRequest = new GetUserRequest(authenticatedService, this);
            getUserResponse response;
            boolean requestSuccess;
            try {
                // The user, search and create requests run synchronously on this thread one after
                // another, and only then is the first upload enqueued.
                Response<getUserResponse> userResponse = getUserRequest.execute();
                requestSuccess = true;
                // A null response is a failure that the request has already told its observer.
                response = userResponse == null ? null : userResponse.body();
                // user get response inspection
                if (response != null) {
                    if (userResponse.body() == null) {
                        StrataSyncUploadTask.super.abort("User credentials not recognized");
                        requestSuccess = false;
                    }
                    if (response.getResult() == null) {
                        requestSuccess = false;
                        StrataSyncUploadTask.super.abort("User credentials not recognized");
                    }
                } else {
                    requestSuccess = false;
                    if (!failureHandled) {
                        StrataSyncUploadTask.super.abort("User credentials not recognized");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                requestSuccess = false;
                StrataSyncUploadTask.super.abort(e.getMessage());
            }
            // requestSuccess still true means the user response and its result are non-null, so
            // the ids below can be read.
            if (requestSuccess) {
                //noinspection ConstantConditions
                String techId = response.getResult().getTechId();
                String accountId = response.getResult().getAccountId();
                // The tech id is saved to preferences and to the view model; the account id is
                // used only for the asset search.
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                        context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putString(context.getString(R.string.key_stratasync_tech_id), techId);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // acquire technician id from response
                viewModel.setTechId(techId);

                SearchAssetRequest searchAssetRequest = new SearchAssetRequest(
                        authenticatedService, this, accountId, viewModel.getAssetType(),
                        viewModel.getUniqueId());
                SearchAssetResponse assetResponse = null;
                try {
                    Response<SearchAssetResponse> searchResponse = searchAssetRequest.execute();
                    requestSuccess = true;
                    assetResponse = searchResponse.body();
                    if (assetResponse != null) {
                        if (assetResponse.getResult() != null) {
                            // Only the first search hit is used. An empty list means the asset
                            // does not exist yet, and it is created below.
                            if (assetResponse.getResult().size() > 0) {
                                SearchAssetResponse.SearchResult result = assetResponse.getResult()
                                        .get(0);
                                if (result != null) {
                                    assetId = result.getID();
                                }
                            }
                        }
                    } else {
                        requestSuccess = false;
                        StrataSyncUploadTask.super.abort("Invalid server response");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    StrataSyncUploadTask.super.abort("Invalid server response");
                    requestSuccess = false;
                }
                // A new asset is created when the search response held no result.
                if (requestSuccess && (assetResponse.getResult() == null || assetResponse.getResult().isEmpty())) {
                    AssetCreateBody body = new AssetCreateBody(techId, viewModel.getUniqueId(),
                            viewModel.getUniqueId(), viewModel.getAssetType());
                    CreateAssetRequest createAssetRequest = new CreateAssetRequest(authenticatedService, this, body);
                    try {
                        Response<CreateAssetResponse> createResponse = createAssetRequest.execute();
                        CreateAssetResponse createAssetResponse = createResponse.body();
                        if (createAssetResponse != null) {
                            if (createAssetResponse.getResult() != null) {
                                assetId = createAssetResponse.getResult().getID();
                            }
                        } else {
                            requestSuccess = false;
                            StrataSyncUploadTask.super.abort("Invalid server response");
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Creating asset failed: " + e.getMessage());
                        requestSuccess = false;
                        // When onComplete has already aborted or posted a retry for this request,
                        // no second abort is made.
                        if (!failureHandled) {
                            StrataSyncUploadTask.super.abort("Creating asset failed");
                        }
                    }
                }
                // The first upload starts at the current index, which is 0 unless a retry follows
                // a rejected upload; cdmUploadCallback enqueues the rest.
                if (requestSuccess) {
                    updateMessage(getTaskDescription() + " - (" + (cdmUploadIndex.get() + 1) + " of " +
                            viewModel.getCdmPackageCount() + ")");
                    Pair<String, String> uploadPackage = viewModel.getCdmPackage().get(cdmUploadIndex.get());

                    try {
                        UploadArtifactRequest uploadRequest = new UploadArtifactRequest(authenticatedService, null,
                                Long.toString(assetId), uploadPackage.getFirst(), uploadPackage.getSecond());
                        uploadRequest.enqueue(cdmUploadCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * The requests report their outcome here. -1 aborts with the given text, and 401 clears
         * the token and posts a retry. Other codes are left to doInBackground, which checks the
         * response body, and failureHandled lets it skip a second abort.
         */
        @Override
        public void onComplete(int responseCode, String response) {
            if (responseCode == -1) {
                failureHandled = true;
                abort(response);
            } else if (responseCode != 200) {
                if (responseCode == 401) {
                    failureHandled = true;
                    TokenService.clearToken(context);
                    StrataSyncUploadTask.super.retryRunnable(0);
                }
            }
        }
    }
}
