/*
 * Drives the sync screen: the sync button runs a fixed chain of serial tasks that download device
 * reports, assemble them, tear down, upload through a WebView and delete local reports. Every task
 * shares one view model for its data. The executor reports progress and state changes back through
 * the listener methods, which update the progress bar, message text and buttons. Button and
 * back-press handling branch on the executor's state to confirm an abort, leave the screen, or
 * save the edited server address. A bound device service supplies the connected device, which can
 * still be null when a sync starts.
 */
package com.example.pde.rfvision.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.device_link.commands.status.ConfigureStatusCommand;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.service.DeviceService;
import com.example.pde.rfvision.stratasync_api.client.TokenService;
import com.example.pde.rfvision.stratasync_api.sync_tasks.AssembleCdmTask;
import com.example.pde.rfvision.stratasync_api.sync_tasks.DeleteRfvisionReportsTask;
import com.example.pde.rfvision.stratasync_api.sync_tasks.DownloadReportsTask;
import com.example.pde.rfvision.stratasync_api.sync_tasks.OnSerialTaskListener;
import com.example.pde.rfvision.stratasync_api.sync_tasks.SerialTask;
import com.example.pde.rfvision.stratasync_api.sync_tasks.SerialTaskExecutor;
import com.example.pde.rfvision.stratasync_api.sync_tasks.SerialTaskState;
import com.example.pde.rfvision.stratasync_api.sync_tasks.StrataSyncUploadTask;
import com.example.pde.rfvision.stratasync_api.sync_tasks.TearDownRfVisionTask;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;

/**
 * The view controller for the stratasync page.
 */
public class StrataSyncActivity extends AppCompatActivity
        implements OnSerialTaskListener, TextWatcher {
    /**
     * Tag used for every log line, taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set only in onServiceConnected; it stays null until the service connects or when no device
     * is connected.
     */
    private Device bleDevice;
    private SerialTaskExecutor serialTaskExecutor;

    private StrataSyncViewModel viewModel;
    private WebView webView;
    private Button syncButton;
    private Button logoutButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private TextView userLoginPrompt;
    private EditText baseUrlEditText;
    /**
     * Time of the last back press that only showed the warning toast. It starts at 0, so the first
     * press while a sync is in progress never aborts.
     */
    private long timeSinceLastBackButtonPressed = 0;

    // Generated report operations to perform when sync button is pressed
    private final Runnable onInitiateSyncRequested = new Runnable() {
        @Override
        public void run() {
            // Shows the progress views and hides the address field before the executor starts, so
            // the address can no longer be edited during a sync.
            progressBar.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);
            baseUrlEditText.setVisibility(View.GONE);
            // Skipped when no device is connected, but the tasks below still start and the
            // device-based tasks then receive null.
            if (bleDevice != null) {
                bleDevice.send(new ConfigureStatusCommand(new UInt16(0)), null);
            }
            // Runs on the main thread because it is posted through the handler.
            initiateTasks(bleDevice);
        }
    };

    // Runnable for returning to ViewControllerActivity
    private final Runnable returnToViewController = () -> {
        Intent intent = new Intent(getApplicationContext(), ViewControllerActivity.class);
        startActivity(intent);
    };

    // Runnable for returning to DeviceSelectActivity
    private final Runnable returnToDeviceSelect = () -> {
        Intent intent = new Intent(getApplicationContext(), DeviceSelectActivity.class);
        startActivity(intent);
    };

    /**
     * Used by the abort dialog and as the negative button of the exit dialog. Only the positive
     * button acts, so choosing the negative one just closes the dialog.
     */
    private final DialogInterface.OnClickListener abortClickListener =
            (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    serialTaskExecutor.abort(getString(R.string.text_prompt_user_abort));
                    // The 750 ms delay gives the abort time to run before the device select screen
                    // is opened.
                    handler.postDelayed(returnToDeviceSelect,  750);
                }
            };

    /**
     * Aborts the sync but stays on this screen; the resulting ABORTED state changes the cancel
     * button to OK.
     */
    private final DialogInterface.OnClickListener exitClickListener =
            (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    serialTaskExecutor.abort(getString(R.string.text_prompt_user_abort));
                }
            };

    // Click listener for the sync, cancel and logout buttons
    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener(this) {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.button_stratasync_begin_sync:
                    // While tasks run, the sync button becomes an abort request that must be
                    // confirmed; otherwise it starts a new sync.
                    if (serialTaskExecutor.state() == SerialTaskState.RUNNING) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(StrataSyncActivity.this.getString(R.string.text_prompt_confirm_abort))
                                .setPositiveButton(
                                        StrataSyncActivity.this.getString(R.string.text_abort_confirmation),
                                        abortClickListener)
                                .setNegativeButton(
                                        StrataSyncActivity.this.getString(R.string.text_abort_negation),
                                        abortClickListener)
                                .show();

                    } else {
                        handler.post(onInitiateSyncRequested);
                    }
                    break;
                case R.id.button_stratasync_cancel:
                    // Cancel has three outcomes: leave straight away when idle, ask before
                    // aborting while running, and save the address and leave once finished or
                    // aborted.
                    switch (serialTaskExecutor.state()) {
                        case IDLE:
                            handler.post(returnToViewController);
                            break;
                        case RUNNING:
                            new AlertDialog.Builder(getContext())
                                    .setMessage(StrataSyncActivity.this.getString(R.string.text_prompt_exit_sync))
                                    .setPositiveButton(
                                            StrataSyncActivity.this.getString(R.string.text_yes),
                                            exitClickListener)
                                    .setNegativeButton(
                                            StrataSyncActivity.this.getString(R.string.text_no_polite),
                                            abortClickListener)
                                    .show();

                            break;
                        case COMPLETE:
                        case ABORTED:
                            // The active address, edited in the text field, becomes the stored
                            // address only here. An edit is kept for the next visit only if the
                            // user leaves through this button after a sync ends.
                            SharedPreferences prefs = context.getApplicationContext()
                                    .getSharedPreferences(context.getString(R.string.rest_api_preferences),
                                            Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(getString(R.string.key_stratasync_base_url_stored),
                                    prefs.getString(context.getString(R.string.key_stratasync_base_url_active), ""));
                            editor.apply();
                            handler.post(returnToDeviceSelect);
                            break;
                    }

                    break;
                case R.id.button_stratasync_logout:
                    // Clears the token and hides the logout button. The tech id in preferences is
                    // left as it is.
                    TokenService.clearToken(getContext());
                    logoutButton.setVisibility(View.GONE);
                    userLoginPrompt.setText(getString(R.string.text_stratasync_user_logged_out));
                    break;
            }
        }
    };

    // ServiceConnection object which connects the application to the DeviceService.
    private boolean isServiceBounded = false;
    /**
     * The bound flag is set once the service is connected, with or without a connected device, so
     * onDestroy unbinds and a resume does not bind again.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Disconnected from service");
            isServiceBounded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connected to service");
            DeviceService.LocalBinder binder = (DeviceService.LocalBinder) service;
            DeviceService deviceService = binder.getServiceInstance();
            bleDevice = deviceService.getConnectedDevice();
            isServiceBounded = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_stratasync);
        // Each activity instance gets a new executor, so its state starts fresh whenever this
        // screen is recreated.
        serialTaskExecutor = new SerialTaskExecutor();
        webView = findViewById(R.id.webview);
        userLoginPrompt = findViewById(R.id.stratasync_logged_prompt);
        progressTextView = findViewById(R.id.stratasync_sync_update_text);
        progressBar = findViewById(R.id.stratasync_progress_bar);
        syncButton = findViewById(R.id.button_stratasync_begin_sync);
        logoutButton = findViewById(R.id.button_stratasync_logout);
        cancelButton = findViewById(R.id.button_stratasync_cancel);
        baseUrlEditText = findViewById(R.id.stratasync_url_edittext);
        progressBar.setProgress(0);

        viewModel = ViewModelProviders.of(this).get(StrataSyncViewModel.class);
        syncButton.setOnClickListener(debouncedOnClickListener);
        logoutButton.setOnClickListener(debouncedOnClickListener);
        cancelButton.setOnClickListener(debouncedOnClickListener);

        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        // The login prompt is shown only when a tech id is stored and the token is still valid.
        String techId = prefs.getString(getString(R.string.key_stratasync_tech_id), "");
        if (!techId.isEmpty() && TokenService.isTokenValid(StrataSyncActivity.this)) {
            String loggedInPrompt = getString(R.string.text_logged_in) + techId;
            userLoginPrompt.setText(loggedInPrompt);
            logoutButton.setVisibility(View.VISIBLE);
            userLoginPrompt.setVisibility(View.VISIBLE);
        }

        // The stored address, or the built-in default, is copied into the active key. The active
        // value is what gets edited and saved back later.
        String baseUrl = prefs.getString(
                getString(R.string.key_stratasync_base_url_stored),
                "sync-server.example");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.key_stratasync_base_url_active), baseUrl);
        editor.apply();

        baseUrlEditText.setText(baseUrl);
        baseUrlEditText.setVisibility(View.VISIBLE);
        // The listener is added after setText, so filling the field here does not fire
        // afterTextChanged.
        baseUrlEditText.addTextChangedListener(this);
        baseUrlEditText.clearFocus();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.d(TAG, "onPostResume");

        // Device link versions 2 and below cannot sync, so the user is sent back to the view
        // controller and no service is bound.
        if (DeviceLinkVersion.getVersion() <= 2) {
            Toast.makeText(this, getString(R.string.text_prompt_out_of_date), Toast.LENGTH_LONG).show();
            handler.post(returnToViewController);
        } else if (!isServiceBounded) {
            Intent intent = new Intent(this, DeviceService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        if (isServiceBounded) {
            unbindService(serviceConnection);
            isServiceBounded = false;
        }

        if (serialTaskExecutor != null) {
            // Removes this listener before aborting a running sync, so the destroyed activity gets
            // no further task callbacks.
            if (serialTaskExecutor.state() == SerialTaskState.RUNNING) {
                serialTaskExecutor.removeListener(this);
                serialTaskExecutor.abort("");
            }
        }
    }

    /**
     * Initializes and executes the serial task executor which will perform the
     * download, assemble, tear down, upload, and final delete tasks.
     *
     * @param device the connected device
     */
    private void initiateTasks(Device device) {
        // The listener is added before any task is queued. The delete task runs first and last,
        // clearing old reports before the sync and the leftovers after the upload.
        serialTaskExecutor.addListener(this);
        serialTaskExecutor.addSerialTask(new DeleteRfvisionReportsTask(this, viewModel));
        serialTaskExecutor.addSerialTask(new DownloadReportsTask(this, device, viewModel));
        serialTaskExecutor.addSerialTask(new AssembleCdmTask(this, viewModel));
        serialTaskExecutor.addSerialTask(new TearDownRfVisionTask(this, device));
        // The upload task gets the WebView and this activity, which it uses to show its pages on
        // this screen.
        serialTaskExecutor.addSerialTask(new StrataSyncUploadTask(this, webView, this, viewModel));
        serialTaskExecutor.addSerialTask(new DeleteRfvisionReportsTask(this, viewModel));
        serialTaskExecutor.executeTasks();
    }

    /**
     * Called when the task has marked it's progress and would like to display it for the user.
     *
     * @param message The description of what is currently happening
     */
    @Override
    public void onTaskMessageUpdated(final String message) {
        // Task callbacks may come from another thread, so UI writes go through runOnUiThread.
        runOnUiThread(() -> {
            progressTextView.setText(message);
        });
    }

    /**
     * Method to notify the listener that serial tasks have changed and is requesting an update.
     */
    @Override
    public void onTaskChanged(SerialTask task) {
        runOnUiThread(() -> {
            // An empty task description keeps the previous message on screen.
            if (!task.getTaskDescription().isEmpty()) {
                progressTextView.setText(task.getTaskDescription());
            }

            // Each change adds an equal share, computed as 100 divided by taskCount() + 1. With 6
            // tasks that share is (int)(100/7) = 14, so six changes reach 84. onTasksCompleted
            // then sets the bar to 100.
            int progress = progressBar.getProgress()
                    + (int) (100d / (serialTaskExecutor.taskCount() + 1));
            progressBar.setProgress(progress);
        });
    }

    /**
     * Method to notify the listener that serial tasks have changed state (not task state, serial task state).
     */
    @Override
    public void onTaskStateChanged(SerialTaskState state, String abortReason) {
        // IDLE has no case here, so it makes no UI change.
        switch (state) {
            case RUNNING:
                onTaskRunning();
                break;
            case ABORTED:
                onTaskAborted(abortReason);
                break;
            case COMPLETE:
                onTasksCompleted();
                break;
        }
    }

    // Methods to update the stratasync activity prompts in regards to serial task state
    private void onTaskRunning() {
        // Hides the sync, logout and login views so that only progress shows while tasks run.
        // Unlike the abort and complete handlers, this one does not wrap its work in
        // runOnUiThread.
        Log.d(TAG, "onTaskRunning: running tasks");
        progressBar.setVisibility(View.VISIBLE);
        progressTextView.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
        userLoginPrompt.setVisibility(View.GONE);
    }

    private void onTaskAborted(String abortReason) {
        Log.e(TAG, "Abort task: " + abortReason);
        runOnUiThread(() -> {
            webView.setVisibility(View.GONE);

            String failMessage;
            // The abort reason is appended after a colon only when it is non-empty. onDestroy
            // aborts with an empty reason.
            if (!abortReason.isEmpty()) {
                failMessage = getString(R.string.text_stratasync_upload_fail) + ": " + abortReason;
            } else {
                failMessage = getString(R.string.text_stratasync_upload_fail);
            }
            progressTextView.setText(failMessage);
            syncButton.setVisibility(View.GONE);
            // Labelling cancel as OK matches the cancel handler, which in the ABORTED and COMPLETE
            // states saves the address and leaves.
            cancelButton.setText(getString(R.string.text_ok));
        });
    }

    private void onTasksCompleted() {
        Log.d(TAG, "onTasksCompleted: all complete");
        runOnUiThread(() -> {
            webView.setVisibility(View.GONE);
            progressBar.setProgress(100);
            progressTextView.setText(getString(R.string.text_stratasync_upload_complete));
            syncButton.setVisibility(View.GONE);
            cancelButton.setText(getString(R.string.text_ok));
        });
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");

        long systemTime = System.currentTimeMillis();

        // With nothing running or everything finished, back leaves at once. When RUNNING or
        // ABORTED, the double-press rule below applies.
        if (serialTaskExecutor.state() == SerialTaskState.IDLE ||
                serialTaskExecutor.state() == SerialTaskState.COMPLETE) {
            handler.post(returnToDeviceSelect);
            return;
        }

        // A second press within 4000 ms aborts and leaves. For example, a first press at 10000 ms
        // shows the toast, and a second press at 12500 ms (2500 ms later) aborts; a press at 15000
        // ms would only reset the timer.
        if (systemTime - timeSinceLastBackButtonPressed < 4000) {
            serialTaskExecutor.removeListener(this);
            serialTaskExecutor.abort(getString(R.string.text_prompt_user_abort));
            handler.post(returnToDeviceSelect);
        } else {
            timeSinceLastBackButtonPressed = systemTime;
            Toast.makeText(this,
                    getString(R.string.text_prompt_back_abort_sync),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit writes the whole field text to the active address key. Whether it is kept for
     * later is decided by the cancel button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences(getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.key_stratasync_base_url_active), s.toString());
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "Caught exception when enabling accept button: " + e.getMessage());
        }
    }

    /**
     * Returns the activity for dialog builders and calls inside anonymous listeners, where a bare
     * this would not refer to the activity.
     */
    private Context getContext() {
        return StrataSyncActivity.this;
    }
}
