package com.example.pde.rfvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.stratasync_api.client.TokenService;
import com.example.pde.rfvision.standin.Host;
import com.example.pde.rfvision.standin.Session;
import com.example.pde.rfvision.standin.SyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StrataSyncActivityTest {

    private Session session;
    private SyncServer server;
    private StrataSyncActivity sync;

    @Before
    public void setUp() {
        server = SyncServer.start();
        session = new Session();
        session.connect();
    }

    @After
    public void tearDown() {
        session.close();
        server.stop();
    }

    /** From the reports screen: the sync button, its confirmation, then the sync screen. */
    private void openSyncScreen() {
        session.openReports();
        session.tap(R.id.button_report_share);
        session.tap(R.id.button_report_sync);
        // The sync button asks for confirmation first; the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the start of StrataSyncActivity is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(session.controller.get()).getNextStartedActivity();
        assertEquals(StrataSyncActivity.class.getName(), next.getComponent().getClassName());
        // The reports screen is paused and stopped as it would be when another activity covers it.
        session.controller.pause().stop();
        // Building from the started intent passes its extras on to the sync screen.
        ActivityController<StrataSyncActivity> controller = Robolectric.buildActivity(StrataSyncActivity.class, next).setup();
        sync = controller.get();
        ((EditText) sync.findViewById(R.id.stratasync_url_edittext)).setText(SyncServer.ADDRESS);
    }

    private void tap(int id) {
        // Advances the main looper 600 ms before the click so work delayed by earlier steps has
        // run. The idle afterwards runs what the click posts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sync.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String progress() {
        return ((TextView) sync.findViewById(R.id.stratasync_sync_update_text)).getText().toString();
    }

    /** Starts a sync and plays the host's part until the upload starts. */
    private void syncUntilUpload() {
        tap(R.id.button_stratasync_begin_sync);
        // Starting the sync drops the instrument link; only then does the host join the internet,
        // within 10 s.
        assertTrue("instrument not released", session.waitFor(() -> !session.instrument.linkUp()));
        assertTrue(Host.joinInternet(10000));
    }

    @Test
    public void syncsReportsSigningInOnceAndReusesTheToken() {
        openSyncScreen();
        syncUntilUpload();
        // The host completes the sign-in page in the WebView within 20 s.
        assertTrue(Host.signIn(sync.findViewById(R.id.webview), 20000));
        assertTrue(session.waitFor(() -> progress().equals("Upload complete")));
        // One artifact per report, eight in all. Each carries the asset id from the server's
        // search, a CDM 2.0 report and metadata holding the signed-in tech id.
        assertEquals(8, server.artifacts().size());
        assertEquals("1000", server.artifacts().get(0).assetId);
        assertTrue(server.artifacts().get(0).report.contains("\"cdmVersion\":\"2.0\""));
        assertTrue(server.artifacts().get(0).metadata.contains("\"techId\":\"" + SyncServer.TECH_ID + "\""));
        assertEquals(1, server.signIns());

        // Cancel after a finished upload leads to the device list, not back to the reports screen.
        tap(R.id.button_stratasync_cancel);
        assertEquals(DeviceSelectActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());

        // A second sync, after reconnecting, uploads with the stored token.
        session.connect();
        openSyncScreen();
        // The prompt ends with the stored tech id, which shows the first sign-in was kept.
        assertTrue(((TextView) sync.findViewById(R.id.stratasync_logged_prompt)).getText().toString().endsWith(SyncServer.TECH_ID));
        syncUntilUpload();
        assertTrue(session.waitFor(() -> progress().equals("Upload complete")));
        // Eight more artifacts on top of the first eight. The sign-in count stays at 1 and the
        // WebView never loads a page, so the stored token was used.
        assertEquals(16, server.artifacts().size());
        assertEquals(1, server.signIns());
        assertEquals(null, shadowOf((WebView) sync.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A token from an earlier sign-in, with the tech id the sync screen shows. */
    private void storeEarlierSignIn(String token) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Stores a token valid for 3600 seconds, plus the tech id in the REST API preferences.
        // commit writes at once, so both are there before the sync screen opens.
        TokenService.storeToken(context, new com.google.gson.Gson().fromJson(
                "{\"access_token\":\"" + token + "\",\"expires_in\":\"3600\"}", com.example.pde.rfvision.stratasync_api.client.AccessToken.class));
        context.getSharedPreferences(context.getString(R.string.rest_api_preferences), 0).edit()
                .putString(context.getString(R.string.key_stratasync_tech_id), SyncServer.TECH_ID).commit();
    }

    @Test
    public void uploadRejectedWithUnauthorizedClearsTokenAndSignsInAgain() {
        openSyncScreen();
        syncUntilUpload();
        WebView webView = sync.findViewById(R.id.webview);
        assertTrue(Host.signIn(webView, 20000));
        // The state sent with the first sign-in, to compare with the second one's.
        String firstState = android.net.Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("state");
        // Revoking only after one artifact has arrived makes the rejection come in the middle of
        // the upload.
        assertTrue(session.waitFor(() -> server.artifacts().size() >= 1));
        server.revokeTokens();
        // The unauthorized reply empties the stored token and brings the sign-in WebView back into
        // view.
        assertTrue(session.waitFor(() -> TokenService.getToken(sync).isEmpty() && webView.getVisibility() == android.view.View.VISIBLE));
        assertTrue(Host.signIn(webView, 20000));
        // Each sign-in asks with a state of its own.
        assertNotEquals(firstState, android.net.Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("state"));
        assertTrue(progress(), session.waitFor(() -> progress().equals("Upload complete")));
        // Two sign-ins in all, and the server ends with eight artifacts, the count of one full
        // set.
        assertEquals(2, server.signIns());
        assertEquals(8, server.artifacts().size());
    }

    @Test
    public void signInWithdrawnSinceAnEarlierSyncIsAskedForAgain() {
        // The server does not accept this stored token, so the sync asks for a sign-in again and
        // then completes the upload.
        storeEarlierSignIn("withdrawn-token");
        openSyncScreen();
        syncUntilUpload();
        assertTrue(Host.signIn(sync.findViewById(R.id.webview), 20000));
        assertTrue(progress(), session.waitFor(() -> progress().equals("Upload complete")));
        assertEquals(8, server.artifacts().size());
    }

    @Test
    public void redirectWithAnotherStateAbortsWithItsText() {
        openSyncScreen();
        syncUntilUpload();
        WebView webView = sync.findViewById(R.id.webview);
        // Waiting for a loaded page makes sure the sync has issued its own state before the forged
        // redirect arrives.
        assertTrue(session.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null));
        // The redirect carries a state the sync never sent, so the sync fails with that text and
        // uploads nothing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "rfvision://oauth/callback?code=abc&state=forged");
        assertTrue(session.waitFor(() -> progress().equals("Upload failed: Authorization failed")));
        assertEquals(0, server.artifacts().size());
    }

    @Test
    public void userAbortsRunningSyncAfterConfirming() {
        openSyncScreen();
        // Before a sync starts, cancel returns to ViewControllerActivity with no dialog.
        tap(R.id.button_stratasync_cancel);
        assertEquals(ViewControllerActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.button_stratasync_begin_sync);
        // The begin button being hidden shows the sync is running.
        assertTrue(session.waitFor(() -> sync.findViewById(R.id.button_stratasync_begin_sync).getVisibility() != android.view.View.VISIBLE));
        // During a sync, cancel asks first; accepting aborts the sync, and the cancel button then
        // reads OK.
        tap(R.id.button_stratasync_cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the sync screen?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(session.waitFor(() -> progress().equals("Upload failed: Aborted by the user")));
        assertEquals("OK", ((TextView) sync.findViewById(R.id.button_stratasync_cancel)).getText().toString());
    }

    @Test
    public void logoutClearsTheStoredSignIn() {
        storeEarlierSignIn("earlier-token");
        openSyncScreen();
        TextView prompt = sync.findViewById(R.id.stratasync_logged_prompt);
        assertEquals("Logged in as: " + SyncServer.TECH_ID, prompt.getText().toString());
        // Logout empties the stored token, changes the prompt and hides its own button.
        tap(R.id.button_stratasync_logout);
        assertEquals("Logged out", prompt.getText().toString());
        assertEquals("", TokenService.getToken(sync));
        assertEquals(android.view.View.GONE, sync.findViewById(R.id.button_stratasync_logout).getVisibility());
    }
}
