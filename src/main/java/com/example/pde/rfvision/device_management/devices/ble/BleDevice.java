/*
 * Wraps one advertised BLE peripheral: it connects, sets up status and response indications, and
 * sends commands one at a time. connect() posts to a per-device handler thread, which builds a
 * shared RxAndroidBle connection, requests an MTU and has the matched service enable
 * notifications. Once both indications report ready, the device requests its link version, enables
 * status messages and starts the Wi-Fi manager. Delegates are told of the connection only when
 * Wi-Fi finishes. Commands wait in messageQueue: only the head is written, under a three-second
 * timeout, and a response or timeout removes it and writes the next.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessage;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.device_link.commands.status.ConfigureStatusCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.DeviceDelegate;
import com.example.pde.rfvision.device_management.devices.wifi.DeviceWifiManager;
import com.example.pde.rfvision.device_management.devices.wifi.DeviceWifiManagerDelegate;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.utils.ConnectionSharingAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * BleDevice implements most functionalities of a {@link Device}
 */
public class BleDevice extends RxAppCompatActivity implements Device, BleDeviceServiceDelegate, Handler.Callback, DeviceWifiManagerDelegate
{
    /**
     * Message code that connect() posts and handleMessage turns into a doConnect() call on the BLE
     * handler thread.
     */
    private static final int MSG_CONNECT = 10;
    private static final int MSG_CONNECTED = 20;
    private static final int MSG_DISCONNECT = 30;
    private static final int MSG_DISCONNECTED = 40;
    private static final int MSG_SERVICES_DISCOVERED = 50;
    private static final int MSG_DESCRIPTOR_WRITTEN = 60;
    /**
     * Limit on out-of-sequence decodes. A queued message is failed with INVALID_SEQUENCE and
     * dropped once its decodeAttempts() is greater than this, that is at 4 or more.
     */
    private static final int MAX_DECODE_ATTEMPTS = 3;
    /**
     * Identifier assigned from outside through setId; 0 until then.
     */
    private int id;
    /**
     * Tag constant is here so that logging simply displays which class it's coming from
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * RxBleDevice allows establishing a connection with a remote device in order to use its capabilities
     */
    private final RxBleDevice rxBleDevice;
    /**
     * Strength of the connection in dBm
     */
    private final int rssi;
    /**
     * List of services that the device knows about
     */
    private final ArrayList<BleDeviceService> recognizedServices;
    /**
     * List that keeps track of queue of messages that were sent to the device, but haven't been
     * executed yet. This list ensures that the messages can be removed from the queue upon response
     */
    private final ArrayList<DeviceLinkMessage> messageQueue;
    /**
     * Bound to a HandlerThread named after the MAC address, with this class as its
     * Handler.Callback, so doConnect runs off the thread that called connect().
     */
    private final Handler bleEventHandler;
    /**
     * List of callbacks that will be notified when status is received from the device
     */
    private final ArrayList<DeviceLinkStatusReceiver> statusReceivers;
    /**
     * Set when the status indication has been set up. finalizeConnectionCompletion runs only once
     * both this flag and responseInitialized are true. Both flags are reset on each connect and on
     * disconnect.
     */
    private boolean statusInitialized;
    private boolean responseInitialized;

    @Override
    public void setDelegate(DeviceDelegate delegate) {
        // Held weakly, so the device does not keep its delegate alive.
        this.delegate = new WeakReference<>(delegate);
    }

    private WeakReference<DeviceDelegate> delegate;
    /**
     * Weakly held listener that is told when the connection completes (after Wi-Fi) and when BLE
     * disconnects.
     */
    private WeakReference<BleDeviceConnectionDelegate> bleConnectionDelegate;

    public void setBleDeviceDelegate(BleDeviceConnectionDelegate delegate) {
        bleConnectionDelegate = new WeakReference<>(delegate);
    }

    private final DeviceWifiManager wifiManager;
    /**
     * Subscription to connection state changes; it is disposed when a DISCONNECTED state arrives.
     */
    private Disposable connectionDisposable;
    /**
     * Shared connection built in doConnect. Every write, read, MTU request and indication
     * subscribes to it, so they reuse one GATT connection. The connection ends when
     * disconnectTriggerSubject emits or the activity pauses.
     */
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Holds whichever MTU, version-read or indication subscription was made last. Each new one
     * replaces the reference, and only the one held here is disposed on disconnect.
     */
    private Disposable temporaryDisposable;
    /**
     * The recognized service used for writes and notifications
     */
    private BleDeviceService bleDeviceService;

    /**
     * Single thread that waits out each response timeout, then hands it to _timeoutEventHandler on
     * the main looper.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Timeout for the message at the head of the queue. writeNextMessage sets it, and an arriving
     * response cancels it.
     */
    private ScheduledFuture<?> timeoutHandler;
    /**
     * Emitting on this ends establishConnection through takeUntil, which is how disconnect() drops
     * the BLE link.
     */
    private final PublishSubject<Boolean> disconnectTriggerSubject = PublishSubject.create();

    /**
     * Subscription of the current characteristic write.
     */
    private Disposable writeDisposable;
    /**
     * Sequence number encoded into each written message. It starts at 0 and goes up after every
     * successful write; as a byte it wraps from 127 to -128.
     */
    private byte currentSequenceNumber;
    /**
     * Time of the most recent advertisement, supplied by the caller through
     * updateLastAdvertisementTime; 0 until then.
     */
    private long lastAdvertisementTimeInMilliseconds = 0;

    /**
     * Constructor
     *
     * @param rxBleDevice The RxBleDevice to initialize from
     * @param rssi        The rssi descriptive of the ble advertisement for the device
     * @param uuid        Unique identifier for the bluetooth service
     */
    public BleDevice(RxBleDevice rxBleDevice, int rssi, ParcelUuid uuid)
    {
        this.rxBleDevice = rxBleDevice;
        this.rssi = rssi;
        Log.v(TAG, "Creating a new device with mac address: " + rxBleDevice.getMacAddress());
        // Only BleDeviceServiceVersion1 can be matched. If the advertised uuid differs from its
        // uuid, bleDeviceService stays null, and later connect() and send() calls end with
        // BAD_STATE.
        recognizedServices = new ArrayList<>();
        recognizedServices.add(new BleDeviceServiceVersion1());

        messageQueue = new ArrayList<>();
        // The thread must be started before its looper is handed to the Handler.
        HandlerThread handlerThread = new HandlerThread("_bleHandlerThread_" + rxBleDevice.getMacAddress());
        handlerThread.start();
        bleEventHandler = new Handler(handlerThread.getLooper(), this);
        statusReceivers = new ArrayList<>();
        statusInitialized = false;
        responseInitialized = false;
        // The Wi-Fi manager reports back through deviceWifiManagerCompletedConnection, and that
        // callback is what finally tells delegates the device is connected.
        wifiManager = new DeviceWifiManager(RfVisionApplication.getContext(), this);
        wifiManager.setDelegate(this);
        // We only expect to recognize one service, so we can stop trying as soon as it matches
        for (BleDeviceService service : recognizedServices) {
            if (service.getUuid().getUuid().equals(uuid.getUuid())) {
                bleDeviceService = service;
                bleDeviceService.setDelegate(this);
                Log.v(TAG, "Matched service with uuid " + uuid.getUuid().toString());
                break;
            }
        }
    }

    /**
     * This method returns the device represented by the object in question.
     *
     * @return The rx ble device
     */
    public RxBleDevice getDevice() {
        return rxBleDevice;
    }

    @Override
    public int getSignalStrength() {
        return rssi;
    }

    /**
     * This method starts connecting to the device on the BLE handler thread
     */
    @Override
    public AppError connect() {

        // Returns NO_ERROR at once. handleMessage only logs doConnect errors, and success arrives
        // later through delegate callbacks.
        bleEventHandler.obtainMessage(MSG_CONNECT).sendToTarget();
        return AppError.NO_ERROR;
    }

    private void disposeMtu() {
        Log.v(TAG, "Disposing MTU");
    }

    /**
     * Receives the MTU the peripheral agreed to after the 256-byte request in doConnect; the value
     * is only logged.
     */
    private  void newMtuValue(Integer mtu) {
        Log.v(TAG, "New mtu value " + mtu.toString());
    }

    private void mtuFailure(Throwable err) {
        Log.e(TAG, "Mtu setup failed with " + err.toString());
    }

    /**
     * Runs on the BLE handler thread. If the device is already connected or connecting, this
     * returns NO_ERROR without starting a second connection.
     */
    private AppError doConnect() {
        if (isConnected() || isConnecting()) {
            Log.e(TAG, "Already connected/connecting to a device");
            return AppError.NO_ERROR;
        }

        if (bleDeviceService == null) {
            Log.e(TAG, "Error, attempted to connect to a device which didn't recognize any services");
            return AppError.BAD_STATE;
        }
        // Clears the service's state and both setup flags, so a reconnect waits for fresh
        // indication setup before finalizing.
        bleDeviceService.invalidateServiceInfo();
        responseInitialized = false;
        statusInitialized = false;
        // State changes are bound to the activity's DESTROY event and delivered on the main
        // thread, where onConnectionStateChange handles DISCONNECTED.
        connectionDisposable = rxBleDevice.observeConnectionStateChanges().compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> disposeConnectionStateChanges())
                .subscribe(onNext -> onConnectionStateChange(onNext));
        // establishConnection(true) uses autoConnect. The chain ends when disconnectTriggerSubject
        // emits or on PAUSE. ConnectionSharingAdapter lets later subscribers share this connection
        // instead of opening another.
        connectionObservable = rxBleDevice.establishConnection(true)
                .takeUntil(disconnectTriggerSubject)
                .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> disposeConnectionObservable())
                .doOnError((err) -> Log.e(TAG, "Got connection observable error: " + err.toString()))
                .doFinally(() -> cleanupConnectionObservable())
                .compose(new ConnectionSharingAdapter());
        if (connectionObservable == null) {
            return AppError.API_FAILURE;
        }

        // This subscription is what first opens the shared connection; the 256-byte MTU is
        // requested as soon as the connection is established.
        temporaryDisposable = connectionObservable
                .flatMapSingle(rxBleConnection -> rxBleConnection.requestMtu(256))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> disposeMtu())
                .subscribe(
                        mtu -> newMtuValue(mtu),
                        error -> mtuFailure(error)
                );
        // Setup notifications immediately
        bleDeviceService.enableAllNotifications();
        if (connectionObservable != null) {
            return AppError.NO_ERROR;
        } else {
            return AppError.API_FAILURE;
        }
    }

    private void disposeConnectionStateChanges() {
        Log.v(TAG, "disposing disposeConnectionStateChanges subscription");
    }

    private void cleanupConnectionObservable() {
        Log.v(TAG, "Closing connection observable");
    }

    private void disposeConnectionObservable() {
        Log.v(TAG, "Disposing connection observable");
    }

    // Perform any clean up
    private void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState) {
        // Only the DISCONNECTED state is acted on; other states are just logged.
        Log.d(TAG, "connection state changed to " + newState.toString());
        if (newState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            // Pending messages are discarded here, and their completion handlers get no callback
            // from this path.
            messageQueue.clear();
            if (wifiManager.IsWifiHotSpotActive()) {
                wifiManager.disconnect();
            }
            // Disposes this state-change subscription itself, so the next doConnect subscribes
            // afresh.
            if (connectionDisposable != null) {
                connectionDisposable.dispose();
            }

            if (temporaryDisposable != null) {
                temporaryDisposable.dispose();
            }
            responseInitialized = false;
            statusInitialized = false;
            // The delegate hears of the disconnect with NO_ERROR whatever caused it.
            if (delegate != null) {
                delegate.get().deviceDidDisconnectCallback(this, AppError.NO_ERROR);
            }
            if (bleConnectionDelegate != null) {
                bleConnectionDelegate.get().bleDeviceDidDisconnect(this);
            }
        }
    }

    /**
     * Called on the UI thread when the status indication is ready. Whichever of the two setup
     * callbacks runs second triggers finalizeConnectionCompletion, so their order does not matter.
     */
    private void onStatusSetup() {
        Log.v(TAG, "Status notifications setup successfully");
        statusInitialized = true;
        if (responseInitialized) {
            finalizeConnectionCompletion();
        }
    }

    /**
     * Mirrors onStatusSetup for the response indication.
     */
    private void onResponseSetup() {
        Log.v(TAG, "response notifications setup successfully");
        responseInitialized = true;
        if (statusInitialized) {
            finalizeConnectionCompletion();
        }
    }

    private void onNotificationSetupFailure(Throwable throwable) {
        Log.e(TAG, "Failed to setup notifications with error: " + throwable.toString());
    }

    /**
     * This method disables status messages and then disconnects from the device
     */
    @Override
    public AppError disconnect() {
        // DISCONNECTED is the only state refused. While CONNECTING, send() reports
        // DEVICE_NOT_CONNECTED straight away and still calls its handler, so the trigger below
        // still ends the attempt.
        if (rxBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            Log.e(TAG, "Cannot disconnect. Already disconnected");
            return AppError.BAD_STATE;
        }
        Log.d(TAG, "Disconnecting...");
        // A message in flight keeps its response timeout, so the disable command queued behind it
        // is written even when that response never comes. Only a leftover timeout is cancelled.
        if (timeoutHandler != null && messageQueue.isEmpty()) {
            timeoutHandler.cancel(true);
        }
        // A status mask of 0 asks the device to stop status messages before the link is dropped.
        UInt16 statusMask = new UInt16(0);
        ConfigureStatusCommand command = new ConfigureStatusCommand(statusMask);
        // Teardown happens in the completion handler, whether the command succeeded, failed or
        // timed out. So the link drops only after the device answers or the timeout passes, after
        // any messages queued ahead of this one.
        send(command, error -> {
            if (error != AppError.NO_ERROR) {
                Log.e(TAG, "Disable status failed with: " + error.toString());
            } else {
                Log.d(TAG, "Successfully disabled status messages");
            }
            if (wifiManager.IsWifiHotSpotActive()) {
                wifiManager.disconnect();
            }
            if (connectionObservable != null) {
                // Ends establishConnection via takeUntil; the resulting DISCONNECTED state change
                // does the remaining cleanup.
                disconnectTriggerSubject.onNext(true);
            }
        });

        return AppError.NO_ERROR;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * This method writes to the BLE peripheral
     *
     * @param data A byte array of the data to be written
     * @param uuid    An id that represents the service or characteristic of the device to be written to
     */
    @Override
    public void requestWrite(byte[] data, ParcelUuid uuid)
    {
        // Write a characteristic when connected
        if (isConnected()) {
            // firstOrError takes the current shared connection for one write and then completes.
            // When not connected, the write is skipped and nothing is reported.
            writeDisposable = connectionObservable
                    .firstOrError()
                    .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(uuid.getUuid(), data))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> disposeRequestWrite())
                    .subscribe( result -> onWriteSuccess(), throwable -> onWriteFailure(throwable));
        }
    }

    private void disposeRequestWrite() {
        Log.v(TAG, "Disposing Request write Observable");
    }

    private void onWriteSuccess() {
    }

    /**
     * The error is only logged; the command's completion is driven by the response or the timeout,
     * not by this write result.
     */
    private void onWriteFailure(Throwable throwable) {
        Log.e(TAG, "BLE device write failed with: " + throwable.toString());
        if (writeDisposable != null && !writeDisposable.isDisposed()) {
            writeDisposable.dispose();
        }
    }

    private void onVersionReadFailure(Throwable throwable) {
        Log.e(TAG, "Got version read error: " + throwable.toString() );
    }

    @Override
    public AppError requestVersion() {
        // Returns BAD_STATE when not connected, and NO_ERROR without doing anything when no
        // service was matched.
        if (!isConnected()) {
            return AppError.BAD_STATE;
        }

        if (bleDeviceService != null) {
            return bleDeviceService.requestLinkVersion();
        } else {
            return AppError.NO_ERROR;
        }
    }
    @Override
    public void requestVersionUpdate(ParcelUuid versionUuid) {
        if (isConnected()) {
            // Reads the version characteristic once over the current connection and passes the
            // bytes to receivedVersionCallback on the main thread.
            temporaryDisposable = connectionObservable
                    .firstOrError()
                    .flatMap(rxBleConnection -> rxBleConnection.readCharacteristic(versionUuid.getUuid()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    version -> receivedVersionCallback(version),
                            throwable -> onVersionReadFailure(throwable)
            );
        }
    }

    /**
     * This method enables the receipt of notifications from the BLE status characteristic
     */
    @Override
    public void enableStatusNotification(ParcelUuid statusService)
    {
        // setupIndication emits an inner observable once the indication is enabled. doOnNext marks
        // setup done on the UI thread, and the second flatMap unwraps that observable into single
        // payloads for receivedStatusCallback.
        temporaryDisposable = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.setupIndication(statusService.getUuid()))
                .doOnNext(notificationObservable -> runOnUiThread(() -> onStatusSetup()))
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> disposeStatusNotifications())
                .subscribe(
                        statusBytes -> receivedStatusCallback(statusBytes),
                        throwable -> onNotificationSetupFailure(throwable)
                );
    }

    @Override
    public void enableResponseNotification(ParcelUuid commandResponseService) {
        // Same chain as enableStatusNotification, but for command responses, which drive the
        // message queue through receivedResponseCallback.
        temporaryDisposable = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.setupIndication(commandResponseService.getUuid()))
                .doOnNext(notificationObservable -> runOnUiThread(() -> onResponseSetup()))
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> disposeResponseNotifications())
                .subscribe(
                        responseBytes -> receivedResponseCallback(responseBytes),
                                throwable -> onNotificationSetupFailure(throwable)
                );
    }

    private void disposeStatusNotifications() {
        Log.v(TAG, "Disposing Status Notification Observable");
    }

    private void disposeResponseNotifications() {
        Log.v(TAG, "Disposing Response Notification Observable");
    }

    /**
     * This method handles a status notification from the device.
     *
     * @param statusData A byte []  representing the bluetooth notification data
     */
    private void receivedStatusCallback(byte[] statusData)
    {
        // Formats each byte as two hex digits for the log. A negative byte such as -1 prints as
        // FF, because Formatter treats it as unsigned.
        StringBuilder stringBuilder = new StringBuilder();
        for (byte checkByte : statusData) {
            stringBuilder.append(String.format("%02X ", checkByte));
        }
        Log.v(TAG, "Got status with length " + statusData.length + " contents: " + stringBuilder.toString());

        // The delegate sees each status first, then every receiver in the order it was added.
        DeviceLinkStatus status = new DeviceLinkStatus(statusData);
        if (delegate != null) {
            delegate.get().receivedStatusCallback(this, status);
        }
        for (DeviceLinkStatusReceiver receiver: statusReceivers) {
            receiver.receivedStatus(status);
        }
    }

    private void receivedResponseCallback(byte[] responseData) {
        if (responseData == null) {
            Log.e(TAG, "response data was null!");
            return;
        }
        // Any response, matched or not, cancels the head message's timeout before decoding.
        if (timeoutHandler != null && !timeoutHandler.isDone()) {
            timeoutHandler.cancel(true);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte checkByte : responseData) {
            stringBuilder.append(String.format("%02X ", checkByte));
        }
        Log.v(TAG, "Received response with bytes: " + stringBuilder.toString());
        // Now notify the original sender

        ArrayList<DeviceLinkMessage> itemsToRemove = new ArrayList<DeviceLinkMessage>();
        AppError parseErr = AppError.NO_ERROR;
        // Tries queued messages in order. An out-of-sequence result moves on to the next message,
        // and fails the current one only once its attempts pass MAX_DECODE_ATTEMPTS. Any other
        // result, success or error, completes that message and stops the search.
        for (DeviceLinkMessage message: messageQueue) {
            parseErr = message.decodeResponse(responseData);
            if (parseErr == AppError.INVALID_SEQUENCE) {
                Log.e(TAG, "Response was out of sequence!, messages still in queue: " + messageQueue.size());
                if (message.decodeAttempts() > MAX_DECODE_ATTEMPTS) {
                    if (message.completionHandler() != null){
                        message.completionHandler().commandSendComplete(parseErr);
                    }
                    itemsToRemove.add(message);
                }
                // The response may still belong to a later message in the queue
            } else if (parseErr != AppError.NO_ERROR) {
                Log.e(TAG, "Failed to decode message with error: " + parseErr.toString());
                if (delegate != null) {
                    delegate.get().commandFailedCallback(this, message.getCommand(), parseErr);
                }
                if (message.completionHandler() != null){
                    message.completionHandler().commandSendComplete(parseErr);
                }
                itemsToRemove.add(message);
                break;
            }  else {
                if (message.completionHandler() != null){
                    message.completionHandler().commandSendComplete(parseErr);
                }
                itemsToRemove.add(message);
                break;
            }
        }
        // Removal waits until after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException. If nothing was removed, writeQueuedMessage writes the
        // same head message again with the next sequence number.
        for (DeviceLinkMessage item: itemsToRemove) {
            messageQueue.remove(item);
        }
        // Starts the next queued message, if any.
        writeQueuedMessage();
    }

    /**
     * Writes the message at the head of the queue. A message whose write fails is removed and its
     * sender told, and the one behind it is written instead, so the queue never stalls.
     */
    private void writeQueuedMessage() {
        while (messageQueue.size() > 0) {
            DeviceLinkMessage message = messageQueue.get(0);
            // On a write failure, writeNextMessage removes the head itself, so the loop moves on
            // to the message behind it.
            AppError err = writeNextMessage();
            if (err == AppError.NO_ERROR) {
                return;
            }
            Log.e(TAG, "Failed to send next message with error: " + err.toString());
            // Without a service the message stays queued, and nothing can be written yet.
            if (messageQueue.contains(message)) {
                return;
            }
            // The removed message's sender learns of the write error here; the loop then tries the
            // new head.
            if (message.completionHandler() != null) {
                message.completionHandler().commandSendComplete(err);
            }
        }
    }

    /**
     * This method handles receiving a BLE characteristic represents the current BLE version of the
     * device
     *
     * @param versionData A byte array containing the BLE version
     */
    private void receivedVersionCallback(byte[] versionData)
    {
        // Only the first byte is used; null or empty data is logged and ignored.
        if (versionData == null) {
            Log.e(TAG, "Received null version information");
            return;
        }

        if (versionData.length == 0) {
            Log.e(TAG, "version data had length 0");
            return;
        }

        // The version is handed to DeviceLinkVersion.setVersion before the delegate is told.
        DeviceLinkVersion.setVersion(versionData[0]);
        if (delegate != null) {
            delegate.get().receivedVersionCallback(this, versionData[0]);
        }
    }

    /**
     * This method sends a command to the BLE device
     *
     * @param command A DeviceLinkCommand to be sent
     */
    @Override
    public void send(final DeviceLinkCommand command, final CommandSendCompletionHandler handler) {
        // A null command returns without calling the handler.
        if (command == null) {
            Log.e(TAG, "send: null command");
            return;
        }

        if (!isConnected()) {
            if (handler != null) {
                handler.commandSendComplete(AppError.DEVICE_NOT_CONNECTED);
            }
            return;
        }

        if (bleDeviceService == null) {
            if (handler != null) {
                handler.commandSendComplete(AppError.BAD_STATE);
            }
            return;
        }
        DeviceLinkMessage message = new DeviceLinkMessage(command, handler);
        messageQueue.add(message);
        // Only the head is ever written. A message added behind others waits until a response or
        // timeout for the message ahead calls writeQueuedMessage.
        if (messageQueue.size() == 1) {
            // Nothing else is waiting for a response, so write this message right away
            AppError bleError = writeNextMessage();
            // writeNextMessage has already removed the failed message, so this is the sender's
            // only notice of the error.
            if (handler != null && (bleError != null && bleError != AppError.NO_ERROR) ) {
                Log.e(TAG, "Encountered an error while writing next message in send(): " + bleError.toString());
                handler.commandSendComplete(bleError);
            }
        }
    }

    /**
     * Encodes the head with currentSequenceNumber and writes it. On success it arms a three-second
     * timeout and advances the sequence number, so each rewrite of the same message carries a new
     * number.
     */
    private AppError writeNextMessage() {
        if (messageQueue.size() == 0) {
            return AppError.NO_ERROR;
        }
        // Here the message stays queued, which writeQueuedMessage relies on to stop looping.
        if (bleDeviceService == null) {
            Log.e(TAG, "Attempted to write to a device that couldn't recognize a service");
            return AppError.BAD_STATE;
        }
        DeviceLinkMessage message = messageQueue.get(0);
        Log.i(TAG, "Writing ble message: " + message.toString());
        AppError err = bleDeviceService.write(message.encode(currentSequenceNumber));
        if (err != AppError.NO_ERROR) {
            // Remove the message from the front of the queue (it's the current one)
            messageQueue.remove(0);
            Log.e(TAG, "Failed to write command to service with error: " + err.toString());
            return err;
        } else {
            // Notify the delegate that we're waiting for a response
            if (delegate != null) {
                delegate.get().deviceDidBeginWaitingForResponseCallback(this, message.getCommand());
            }
        }
        // Replaces the previous timeout reference; the runnable only posts to the main-thread
        // handler.
        timeoutHandler = scheduledExecutorService.schedule(_sendMessageWithTimeout, 3, TimeUnit.SECONDS);
        currentSequenceNumber++;
        return AppError.NO_ERROR;
    }

    @Override
    public AppError addStatusReceiver(DeviceLinkStatusReceiver receiver)
    {
        // Duplicates are not checked, so a receiver added twice is called twice for each status.
        if (receiver == null) {
            return AppError.BAD_PARAMETER;
        }
        statusReceivers.add(receiver);
        return AppError.NO_ERROR;
    }

    @Override
    public boolean isConnectedOverWifi() {
        return wifiManager.IsConnectedOverWifi();
    }

    @Override
    public boolean isConnectedOverHotSpot() {
        return wifiManager.isConnectedToHotspot();
    }

    /**
     * Whether the device is currently connected over BLE
     */
    public boolean isConnected()
    {
        // Reads the live state from RxAndroidBle, so this is true as soon as the link is up,
        // before the indications and Wi-Fi are ready.
        return rxBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    public boolean isConnecting() {
        return rxBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTING;
    }



    private void finalizeConnectionCompletion() {
        // Request version and enable status messages
        UInt16 statusValue = new UInt16(500);
        ConfigureStatusCommand configCommand = new ConfigureStatusCommand(statusValue);
        // requestVersion and the status command run independently, and the result of
        // requestVersion is ignored.
        requestVersion();
        // A failed configure tears the link down. Success moves on to Wi-Fi, whose completion
        // callback reports the connection.
        send(configCommand, error -> {
            if (error != AppError.NO_ERROR) {
                Log.e(TAG, "Configure status failed with: " + error.toString());
                // Disconnect immediately
                this.disconnect();
            } else {
                wifiManager.connect();
            }
        });
    }

    public long getLastAdvertisementTimeInMilliseconds() {
        return lastAdvertisementTimeInMilliseconds;
    }

    /**
     * The timestamp is supplied by the scanner that saw the advertisement; it is stored as given.
     */
    public void updateLastAdvertisementTime(long lastAdvertisementTimeInMilliseconds) {
        this.lastAdvertisementTimeInMilliseconds = lastAdvertisementTimeInMilliseconds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_CONNECT is acted on. True is returned for every message, so the Handler does no
        // further dispatch.
        switch (msg.what) {
            case MSG_CONNECT: {
                AppError err = doConnect();
                if (err != AppError.NO_ERROR) {
                    Log.e(TAG, "Error occurred on doConnect: " + err.toString());
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Runs on the scheduler thread after three seconds unless cancelled. It only posts, so queue
     * changes stay on the main thread.
     */
    private final Runnable _sendMessageWithTimeout = new Runnable() {
        @Override
        public void run() {
            // Hand the timeout over to the main-thread handler
            _timeoutEventHandler.obtainMessage().sendToTarget();
        }
    };

    /**
     * Fails the head message with TIMEOUT to both its handler and the delegate, removes it, then
     * writes the next message.
     */
    private final Handler _timeoutEventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "Sending command timed out");
            // The queue may be empty if a disconnect cleared it before the timeout fired.
            if (messageQueue.size() > 0) {
                DeviceLinkMessage failedMessage = messageQueue.get(0);
                if (failedMessage.completionHandler() != null) {
                    failedMessage.completionHandler().commandSendComplete(AppError.TIMEOUT);
                }
                if (delegate != null) {
                    // BleDevice.this is needed because `this` here refers to the anonymous Handler,
                    // not the device.
                    delegate.get().commandFailedCallback(BleDevice.this, failedMessage.getCommand(), AppError.TIMEOUT);
                }
                messageQueue.remove(0);
            }
            // Assuming the packet got lost or something, start up the next message in the queue
            writeQueuedMessage();
        }
    };

    @Override
    public void deviceWifiManagerCompletedConnection(AppError result) {
        // A null result counts as success, and both listeners hear of the completed connection
        // only here. On error, only a log is written and no listener is told.
        if (result == null || result == AppError.NO_ERROR) {
            if (bleConnectionDelegate != null) {
                bleConnectionDelegate.get().bleDeviceCompletedConnection(this);
            }
            if (delegate != null) {
                delegate.get().deviceDidConnectCallback(this);
            }
        } else {
            Log.e(TAG, "Received error from wifi connection attempt: " + result.toString());
        }
    }

    @Override
    public AppError removeStatusReceiver(DeviceLinkStatusReceiver receiver) {
        if (receiver == null) {
            return AppError.BAD_PARAMETER;
        }
        // Removes one occurrence; removing an unknown receiver still returns NO_ERROR.
        statusReceivers.remove(receiver);
        return AppError.NO_ERROR;
    }

    @Override
    public String deviceName() {
        // Returns the name the RxBleDevice reports, or null when there is no RxBleDevice.
        if (rxBleDevice != null) {
            return rxBleDevice.getName();
        } else {
            return null;
        }
    }

    @Override
    public String getMacAddress() {
        if (rxBleDevice == null) {
            return null;
        }
        return rxBleDevice.getMacAddress();
    }
}
