/*
 * Stand-in for the measuring instrument, BLE side: a GATT peripheral on Robolectric's Bluetooth
 * shadows. It advertises the service UUID 0F5C0001-..., holds the version, command, response and
 * status characteristics, answers each command written to COMMAND with an indication on RESPONSE,
 * keeps the state that commands change and indicates a status record on STATUS at the interval
 * the app configures and whenever that state changes. Its Wi-Fi side (reports over HTTP and the
 * REST API) is InstrumentServer, which serves this instrument's reports.
 */
package com.example.pde.rfvision.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckReturnCode;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementInfoType;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.measurements.Orientation;
import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Instrument {

    public static final String ADDRESS = "0F:5C:00:00:00:01";
    public static final String NAME = "RfVision-0001";
    public static final String HOTSPOT_SSID = "RfVision-0001";
    public static final String HOTSPOT_PASSKEY = "alignment";
    public static final int LINK_VERSION = 8;
    /** Software version 2.4.17, hardware 3, serial 123456. */
    public static final byte[] SYSTEM_INFO = {2, 4, 17, 0, 3, 0x40, (byte) 0xE2, 0x01, 0x00};
    /** Names, preload entries and measurements go out this many at a time. */
    public static final int BATCH_SIZE = 4;

    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MAIN_MENU = 0;
    private static final int ALIGNMENT = 2;
    private static final int SITE_ENTRY = 3;
    private static final int VIEW_REPORTS = 6;
    private static final int PATH_ENTRY = 8;
    private static final int HEIGHT_ENTRY = 16;
    private static final int REPORT_TABLE = 18;
    private static final int SITE_PRELOAD = 29;
    private static final int NOTE_ENTRY = 31;
    private static final int PATH_PRELOAD = 37;

    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic version;
    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic response;
    private final BluetoothGattCharacteristic status;
    private final ShadowBluetoothLeScanner scanner;
    private final ScanResult advertisement;
    private ScheduledFuture<?> statusTimer;

    // The link, touched on the radio thread only.
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean statusIndications;
    private boolean responseIndications;

    // What the instrument shows and holds.
    private int screen = MAIN_MENU;
    private final Deque<Integer> previousScreens = new ArrayDeque<>();
    private int alignmentMode;
    private boolean hotspotOn;
    private int statusIntervalMs;
    private double azimuth = 123.4;
    private double tilt = -2.5;
    private double roll = 0.8;
    // The site and path last entered on the instrument.
    private byte[] siteRecord = siteRecord("SITE5", "A", "1", new Orientation(120.0, -3.0, 0.0));
    private byte[] pathRecord = new PathInformation(51.52, -0.10, 25.0, new HeightUnit(HeightUnit.METERS), true, 1500, "LINK4").encode();
    private int manualHeightThousandths = 1500;
    private String note = "";
    private String filter = "";
    private int reportCapacity = 50;
    private int saveResult = -1;
    private final List<Report> reports = new ArrayList<>();
    private Report openReport;
    private int measurementIndex;
    private final List<String[]> sitePreloads = new ArrayList<>();
    private final List<String[]> pathPreloads = new ArrayList<>();

    /** A stored report: its kind, the site or path it is for, and its measurements. */
    public static final class Report {
        public final ReportType type;
        public final String name;
        public final List<String[]> measurements = new ArrayList<>();

        Report(ReportType type, String name) {
            this.type = type;
            this.name = name;
        }

        public String folder() {
            return name + (type == ReportType.SITE_REPORT ? "-A-Report" : "-M-Report");
        }
    }

    private Instrument() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);

        service = new BluetoothGattService(uuid(1), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        version = characteristic(2, BluetoothGattCharacteristic.PROPERTY_READ);
        version.setValue(new byte[]{LINK_VERSION});
        command = characteristic(3, BluetoothGattCharacteristic.PROPERTY_WRITE);
        response = characteristic(4, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        status = characteristic(5, BluetoothGattCharacteristic.PROPERTY_INDICATE);

        scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // The scan result carries a fixed signal strength of -58 and the timestamp taken at
        // construction, and advertise() hands over this same object every time, whereas a real
        // Android scan reports a fresh RSSI and timestamp with each advertisement it receives.
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), -58, SystemClock.elapsedRealtimeNanos());
        scanner.addScanResult(advertisement);
        radio.scheduleAtFixedRate(this::advertise, 0, 500, TimeUnit.MILLISECONDS);

        seedContent();
    }

    /** Powers the instrument on: it advertises until stop() and serves its reports over HTTP. */
    public static Instrument start() {
        Instrument instrument = new Instrument();
        InstrumentServer.serve(instrument);
        return instrument;
    }

    public void stop() {
        radio.shutdownNow();
        InstrumentServer.serve(null);
    }

    // ---------------------------------------------------------------- state seen by a run

    public synchronized int screen() { return screen; }
    public synchronized boolean hotspotOn() { return hotspotOn; }
    public synchronized String note() { return note; }
    public synchronized String filter() { return filter; }
    public synchronized int manualHeightThousandths() { return manualHeightThousandths; }
    public synchronized SiteInformation siteInformation() { return new SiteInformation(siteRecord); }
    public synchronized PathInformation pathInformation() { return new PathInformation(pathRecord); }
    public synchronized List<Report> reports() { return new ArrayList<>(reports); }
    public synchronized boolean linkUp() { return gatt != null; }

    /** The pointing the instrument measures now, in degrees. */
    public synchronized void point(double azimuth, double tilt, double roll) {
        this.azimuth = azimuth;
        this.tilt = tilt;
        this.roll = roll;
        stateChanged();
    }

    /** The hotspot switched on or off on the instrument itself; its HTTP server follows it. */
    public synchronized void setHotspot(boolean on) {
        hotspotOn = on;
        stateChanged();
    }

    /** Deletes every stored report, as the instrument's own menu does. */
    public synchronized void eraseReports() {
        reports.clear();
        openReport = null;
    }

    /** How many reports fit in the instrument's storage; a save beyond that fails. */
    public synchronized void setReportCapacity(int capacity) {
        reportCapacity = capacity;
    }

    /** The instrument loses the BLE link, as when it goes out of range or is switched off. */
    public void dropLink() {
        radio.execute(() -> {
            if (gatt != null) {
                ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
                linkClosed();
            }
        });
    }

    // ---------------------------------------------------------------- advertising and the link

    private byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{2, 0x01, 0x06});
        UUID serviceUuid = uuid(1);
        out.write(17);
        out.write(0x07);
        byte[] lsbFirst = new byte[16];
        long msb = serviceUuid.getMostSignificantBits();
        long lsb = serviceUuid.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            lsbFirst[i] = (byte) (lsb >>> (8 * i));
            lsbFirst[8 + i] = (byte) (msb >>> (8 * i));
        }
        out.writeBytes(lsbFirst);
        byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        out.write(name.length + 1);
        out.write(0x09);
        out.writeBytes(name);
        return out.toByteArray();
    }

    private void advertise() {
        if (gatt != null) {
            return;
        }
        // Every registered scan callback gets the result, whatever filters or settings its scan
        // was started with, unlike Android, which passes a result only to the scans whose filters
        // it matches.
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
        }
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattCallback appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link(newGatt, appCallback));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(status);
        shadowGatt.allowCharacteristicNotification(response);
        radio.execute(() -> {
            gatt = newGatt;
            app = appCallback;
            statusIndications = false;
            responseIndications = false;
            shadowGatt.notifyConnection(ADDRESS);
        });
    }

    private void linkClosed() {
        gatt = null;
        app = null;
        statusIndications = false;
        responseIndications = false;
        setStatusInterval(0);
        // Without the app the instrument turns its hotspot off and goes back to its main menu.
        synchronized (this) {
            hotspotOn = false;
            screen = MAIN_MENU;
            previousScreens.clear();
            openReport = null;
        }
    }

    /** Passes the GATT events to the app's callback and takes the writes meant for the instrument. */
    final class Link extends BluetoothGattCallback {
        private final BluetoothGatt linkGatt;
        private final BluetoothGattCallback appCallback;

        Link(BluetoothGatt linkGatt, BluetoothGattCallback appCallback) {
            this.linkGatt = linkGatt;
            this.appCallback = appCallback;
        }

        /** The app closed its GATT client, which ends the link whether or not it disconnected first. */
        void closed() {
            radio.execute(() -> {
                if (gatt == linkGatt) {
                    linkClosed();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int gattStatus, int newState) {
            appCallback.onConnectionStateChange(g, gattStatus, newState);
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                radio.execute(() -> {
                    if (gatt == g) {
                        linkClosed();
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int gattStatus) {
            appCallback.onServicesDiscovered(g, gattStatus);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int gattStatus) {
            appCallback.onMtuChanged(g, mtu, gattStatus);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int gattStatus) {
            appCallback.onCharacteristicRead(g, c, gattStatus);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int gattStatus) {
            boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            UUID target = d.getCharacteristic().getUuid();
            radio.execute(() -> {
                if (target.equals(status.getUuid())) {
                    statusIndications = on;
                } else if (target.equals(response.getUuid())) {
                    responseIndications = on;
                }
            });
            appCallback.onDescriptorWrite(g, d, gattStatus);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int gattStatus) {
            byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
            boolean isCommand = c.getUuid().equals(command.getUuid());
            appCallback.onCharacteristicWrite(g, c, gattStatus);
            if (isCommand && frame.length >= 2) {
                radio.execute(() -> receive(frame));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void indicate(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null || app == null) {
            return;
        }
        characteristic.setValue(value);
        // The app's callback is called directly on the radio thread with the shared characteristic
        // object, and another indication can follow at once, whereas on a real BLE link the
        // peripheral must wait for the client's confirmation of each indication before it sends
        // the next.
        app.onCharacteristicChanged(gatt, characteristic);
    }

    private volatile long lastCommandAt;

    /** True when no command has come from the app for this long, so every answer is out. */
    public boolean quietFor(long ms) {
        return System.currentTimeMillis() - lastCommandAt >= ms;
    }

    private void receive(byte[] frame) {
        lastCommandAt = System.currentTimeMillis();
        byte sequence = frame[0];
        byte[] reply = handle(frame[1], Arrays.copyOfRange(frame, 2, frame.length));
        if (responseIndications) {
            byte[] framed = new byte[reply.length + 1];
            framed[0] = sequence;
            System.arraycopy(reply, 0, framed, 1, reply.length);
            indicate(response, framed);
        }
    }

    private void setStatusInterval(int intervalMs) {
        if (statusTimer != null) {
            statusTimer.cancel(false);
            statusTimer = null;
        }
        statusIntervalMs = intervalMs;
        if (intervalMs > 0) {
            statusTimer = radio.scheduleAtFixedRate(this::sendStatus, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends a status at once, as the instrument does after any change the app should see. */
    private void stateChanged() {
        radio.execute(this::sendStatus);
    }

    private void sendStatus() {
        if (statusIndications && statusIntervalMs > 0) {
            indicate(status, statusRecord());
        }
    }

    // ---------------------------------------------------------------- commands

    private static final byte ACK = DeviceLinkMessageType.ACK.encode();

    private static byte[] ack(AckReturnCode code) {
        return new byte[]{ACK, code.index()};
    }

    private static byte[] ok() {
        return ack(AckReturnCode.SUCCESS);
    }

    private static DeviceLinkMessageType typeOf(byte code) {
        for (DeviceLinkMessageType type : DeviceLinkMessageType.values()) {
            if (type.encode() == code) {
                return type;
            }
        }
        return null;
    }

    private synchronized byte[] handle(byte code, byte[] payload) {
        DeviceLinkMessageType type = typeOf(code);
        if (type == null) {
            return ack(AckReturnCode.UNKNOWN_COMMAND);
        }
        byte[] reply = answer(type, payload);
        if (reply == null) {
            return ack(AckReturnCode.COMMAND_NOT_AVAILABLE);
        }
        stateChanged();
        return reply;
    }

    private byte[] answer(DeviceLinkMessageType type, byte[] payload) {
        switch (type) {
            case CONFIGURE_STATUS:
                if (payload.length < 2) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                setStatusInterval(BytesToPrimitivesConverter.bytesToShort(payload[0], payload[1]) & 0xFFFF);
                return ok();
            case GET_SYSTEM_INFORMATION:
                return concat(new byte[]{DeviceLinkMessageType.SYSTEM_INFORMATION.encode()}, SYSTEM_INFO);
            case ENABLE_WIFI_HOT_SPOT:
                hotspotOn = true;
                return ok();
            case DISABLE_WIFI_HOTSPOT:
                hotspotOn = false;
                return ok();
            case GET_WIFI_HOTSPOT_INFORMATION:
                return concat(new byte[]{DeviceLinkMessageType.WIFI_HOTSPOT_INFORMATION.encode(), (byte) (hotspotOn ? 1 : 0)},
                        strings(HOTSPOT_SSID, HOTSPOT_PASSKEY));
            case GET_DEVICE_INFO:
                return deviceInfo(payload.length > 0 ? payload[0] : -1);
            case SHOW_ANTENNA_ALIGNMENT_SCREEN:
                alignmentMode = 0;
                return show(ALIGNMENT);
            case SHOW_POINT_TO_POINT_ALIGNMENT_SCREEN:
                alignmentMode = 1;
                return show(ALIGNMENT);
            case SHOW_SITE_INFORMATION_ENTRY_SCREEN:
                return show(SITE_ENTRY);
            case SHOW_PATH_INFORMATION_ENTRY_SCREEN:
                return show(PATH_ENTRY);
            case SHOW_MANUAL_HEIGHT_SCREEN:
                return show(HEIGHT_ENTRY);
            case SHOW_REPORT_NOTE_SCREEN:
                return show(NOTE_ENTRY);
            case SHOW_VIEW_REPORTS_SCREEN:
                return show(VIEW_REPORTS);
            case SHOW_SITE_PRELOAD_LIST:
                return show(SITE_PRELOAD);
            case SHOW_PATH_PRELOAD_LIST:
                return show(PATH_PRELOAD);
            case GO_BACK_TO_PREVIOUS_SCREEN:
                screen = previousScreens.isEmpty() ? MAIN_MENU : previousScreens.pop();
                return ok();
            case GET_SITE_INFORMATION:
                return concat(new byte[]{DeviceLinkMessageType.SITE_INFORMATION.encode()}, siteRecord);
            case SET_SITE_INFORMATION:
                if (new SiteInformation(payload).constructorError() != AppError.NO_ERROR) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                siteRecord = payload;
                return ok();
            case GET_PATH_INFORMATION:
                return concat(new byte[]{DeviceLinkMessageType.PATH_INFORMATION.encode()}, pathRecord);
            case SET_PATH_INFORMATION:
                if (new PathInformation(payload).constructorError() != AppError.NO_ERROR) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                pathRecord = payload;
                return ok();
            case SET_MANUAL_HEIGHT:
                if (payload.length < 5) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                manualHeightThousandths = BytesToPrimitivesConverter.bytesToInt(payload[0], payload[1], payload[2], payload[3]);
                return ok();
            case GET_SITE_PRELOAD_LIST:
                return preloadBatch(DeviceLinkMessageType.SITE_PRELOAD_LIST, sitePreloads, offset(payload, 0));
            case GET_PATH_PRELOAD_LIST:
                return preloadBatch(DeviceLinkMessageType.PATH_PRELOAD_LIST, pathPreloads, offset(payload, 0));
            case SAVE_REPORT:
                return saveReport();
            case GET_SAVE_REPORT_STATUS:
                return new byte[]{DeviceLinkMessageType.SAVE_REPORT_STATUS_INFORMATION.encode(), (byte) saveResult};
            case GET_REPORT_LIST:
                return reportBatch(payload.length > 0 ? ReportType.intToReportType(payload[0]) : null, offset(payload, 1));
            case APPLY_REPORT_FILTER:
                filter = text(payload).trim();
                return ok();
            case GET_REPORT_FILTER:
                return concat(new byte[]{DeviceLinkMessageType.CURRENT_REPORT_FILTER.encode()}, strings(filter));
            case DELETE_REPORT: {
                Report report = payload.length > 0 ? find(ReportType.intToReportType(payload[0]), text(Arrays.copyOfRange(payload, 1, payload.length))) : null;
                if (report == null) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                reports.remove(report);
                return ok();
            }
            case OPEN_REPORT: {
                Report report = payload.length > 0 ? find(ReportType.intToReportType(payload[0]), text(Arrays.copyOfRange(payload, 1, payload.length))) : null;
                if (report == null || report.measurements.isEmpty()) {
                    return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
                }
                openReport = report;
                measurementIndex = 0;
                return show(REPORT_TABLE);
            }
            case GET_CURRENT_REPORT_MEASUREMENT:
                return measurementSegment(payload.length > 0 ? payload[0] : -1);
            case GO_TO_NEXT_REPORT_MEASUREMENT:
                if (openReport == null) {
                    return null;
                }
                measurementIndex = Math.min(measurementIndex + 1, openReport.measurements.size() - 1);
                return ok();
            case GO_TO_PREVIOUS_REPORT_MEASUREMENT:
                if (openReport == null) {
                    return null;
                }
                measurementIndex = Math.max(measurementIndex - 1, 0);
                return ok();
            case DELETE_REPORT_MEASUREMENT:
                if (openReport == null) {
                    return null;
                }
                openReport.measurements.remove(measurementIndex);
                if (openReport.measurements.isEmpty()) {
                    reports.remove(openReport);
                    openReport = null;
                    screen = previousScreens.isEmpty() ? VIEW_REPORTS : previousScreens.pop();
                } else {
                    measurementIndex = Math.min(measurementIndex, openReport.measurements.size() - 1);
                }
                return ok();
            case GET_REPORT_NOTE:
                return concat(new byte[]{DeviceLinkMessageType.REPORT_NOTE.encode()}, strings(note));
            case SET_REPORT_NOTE:
                note = text(payload);
                return ok();
            case CLEAR_REPORT_NOTE:
                note = "";
                return ok();
            default:
                return null;
        }
    }

    private byte[] show(int newScreen) {
        if (newScreen != screen) {
            previousScreens.push(screen);
            screen = newScreen;
        }
        return ok();
    }

    // ---------------------------------------------------------------- reports

    /** Saves the live pointing as a measurement of the site or path entered, unless none is. */
    private byte[] saveReport() {
        SiteInformation site = new SiteInformation(siteRecord);
        PathInformation path = new PathInformation(pathRecord);
        String id = alignmentMode == 0 ? site.siteID : path.pathId;
        if (id == null || id.isEmpty()) {
            saveResult = 2;
        } else {
            ReportType type = alignmentMode == 0 ? ReportType.SITE_REPORT : ReportType.PATH_REPORT;
            Report report = null;
            for (Report candidate : reports) {
                if (candidate.type == type && candidate.name.startsWith(id + "-")) {
                    report = candidate;
                }
            }
            if (report == null && reports.size() >= reportCapacity) {
                saveResult = 1;
                return ok();
            }
            if (report == null) {
                report = new Report(type, String.format(Locale.US, "%s-%04d", id, reports.size() + 1));
                reports.add(report);
            }
            String image = report.folder() + "-" + (report.measurements.size() + 1);
            if (type == ReportType.SITE_REPORT) {
                Orientation target = site.targetOrientation;
                report.measurements.add(new String[]{site.sectorID, site.antennaPosition,
                        fmt(target.azimuth.getValueInDegrees()), fmt(target.tilt.getValueInDegrees()), fmt(target.roll.getValueInDegrees()),
                        fmt(azimuth), fmt(tilt), fmt(roll), heightText(), "Manual", "51.507400", "-0.127800",
                        "Dec 17 2026", "12:00:00 PM", note, image});
            } else {
                report.measurements.add(new String[]{path.pathId, fmt6(path.latitudeInDegrees), fmt6(path.longitudeInDegrees),
                        fmt(bearingTo(path)), fmt(tilt), String.format(Locale.US, "%.3f m", path.height), fmt(azimuth), fmt(tilt), heightText(), "Manual",
                        "51.507400", "-0.127800", "Dec 17 2026", "12:00:00 PM", image});
            }
            saveResult = 0;
        }
        return ok();
    }

    private Report find(ReportType type, String name) {
        for (Report report : reports) {
            if (report.type == type && report.name.equals(name.trim())) {
                return report;
            }
        }
        return null;
    }

    private List<Report> listed(ReportType type) {
        List<Report> result = new ArrayList<>();
        for (Report report : reports) {
            if (report.type == type && report.name.toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US))) {
                result.add(report);
            }
        }
        return result;
    }

    private byte[] reportBatch(ReportType type, int offset) {
        if (type == null) {
            return ack(AckReturnCode.INVALID_PARAMETER_FORMAT);
        }
        List<Report> listed = listed(type);
        List<String> names = new ArrayList<>();
        for (int i = offset; i < Math.min(offset + BATCH_SIZE, listed.size()); i++) {
            names.add(listed.get(i).name);
        }
        byte code = (type == ReportType.SITE_REPORT ? DeviceLinkMessageType.SITE_REPORT_LIST : DeviceLinkMessageType.PATH_REPORT_LIST).encode();
        return concat(concat(new byte[]{code}, BytesToPrimitivesConverter.shortToBytes((short) listed.size())),
                strings(names.toArray(new String[0])));
    }

    private byte[] measurementSegment(int infoType) {
        ReportMeasurementInfoType segment = ReportMeasurementInfoType.intToReportMeasurementInfoType((byte) infoType);
        if (openReport == null || segment == null) {
            return null;
        }
        String[] m = openReport.measurements.get(measurementIndex);
        boolean site = openReport.type == ReportType.SITE_REPORT;
        String[] values;
        switch (segment) {
            case TITLE:
                values = site ? new String[]{openReport.folder(), openReport.name, m[1]} : new String[]{openReport.folder(), openReport.name};
                break;
            case TARGET:
                values = site ? new String[]{m[2], m[3], m[4]} : new String[]{m[1], m[2], m[5], m[3], m[4]};
                break;
            case MEASURED:
                values = site ? new String[]{m[5], m[6], m[7], m[8], m[9], m[10], m[11]} : new String[]{m[6], m[7], m[8], m[9], m[10], m[11]};
                break;
            case META_DATA:
                values = site ? new String[]{m[12], m[13], m[15] + ".jpg"} : new String[]{m[12], m[13], m[14] + ".jpg"};
                break;
            default:
                values = site ? new String[]{m[14]} : new String[]{""};
                break;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(DeviceLinkMessageType.CURRENT_REPORT_MEASUREMENT.encode());
        out.write(openReport.type.getValue());
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) measurementIndex));
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) openReport.measurements.size()));
        out.write(segment.getValue());
        out.writeBytes(strings(values));
        return out.toByteArray();
    }

    private byte[] preloadBatch(DeviceLinkMessageType type, List<String[]> entries, int offset) {
        List<String> fields = new ArrayList<>();
        for (int i = offset; i < Math.min(offset + BATCH_SIZE, entries.size()); i++) {
            fields.addAll(Arrays.asList(entries.get(i)));
        }
        return concat(concat(new byte[]{type.encode()}, BytesToPrimitivesConverter.shortToBytes((short) entries.size())),
                strings(fields.toArray(new String[0])));
    }

    private byte[] deviceInfo(int infoType) {
        String[] values;
        switch (infoType) {
            case 0:
                values = new String[]{"RFVISION", "RV-123456", "RF Vision 2", "3Z Telecom", "2.4.17", "3", "2026-01-15"};
                break;
            case 1:
                values = new String[]{"2", "GNSS", "permanent", "---", "REPORTS", "timed", "1830297600"};
                break;
            case 2:
                values = new String[]{"3", "1", "2.5", "Manual", "WGS84", "Metric", "DD", "UTC +00:00", "EGM96", "1500", "false"};
                break;
            default:
                return null;
        }
        return concat(new byte[]{DeviceLinkMessageType.DEVICE_INFO.encode(), 0x01, (byte) infoType}, strings(values));
    }

    // ---------------------------------------------------------------- the status record

    private synchronized byte[] statusRecord() {
        SiteInformation site = new SiteInformation(siteRecord);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(DeviceLinkMessageType.STATUS.encode());
        out.write(hotspotOn ? 1 : 0);
        out.write(76);          // battery percent
        out.write(0);           // battery not low
        out.write(screen);
        out.write(alignmentMode);
        out.write(1);           // GLONASS searching
        out.write(35);
        out.write(2);           // GPS locked
        out.write(88);
        out.writeBytes(new Orientation(azimuth, tilt, roll).Encode());
        out.writeBytes(alignmentMode == 0 ? site.targetOrientation.Encode() : new Orientation(bearingTo(new PathInformation(pathRecord)), 0.0, 0.0).Encode());
        long enabled = 0;
        for (DeviceLinkMessageType request : DeviceLinkMessageType.values()) {
            if (request.encode() < 64) {
                enabled |= 1L << request.encode();
            }
        }
        for (int i = 0; i < 8; i++) {
            out.write((int) (enabled >>> (8 * i)));
        }
        int total = openReport == null ? 0 : openReport.measurements.size();
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) measurementIndex));
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) total));
        out.write(1);           // calibrated
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 0));   // azimuth offset
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 3));   // azimuth threshold
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 25));  // tilt threshold, tenths
        out.write(2);           // roll threshold
        out.write(1);           // tilt indicator
        out.write(1);           // roll indicator
        out.write(0);           // metres
        out.write(0);           // tilt not inverted
        out.write(1);           // roll precision
        out.write(0);           // decimal degrees
        out.write(0);           // no path length warning
        out.writeBytes(strings("Dec 17 2026", "12:00:00 PM", "51.507400", "-0.127800", heightText(), "1200 m"));
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private void seedContent() {
        String[][] sites = {{"SITE1", "A", "1"}, {"SITE1", "B", "2"}, {"SITE2", "A", "1"}, {"SITE3", "C", "1"}, {"SITE4", "A", "2"}};
        for (int i = 0; i < sites.length; i++) {
            Report report = new Report(ReportType.SITE_REPORT, String.format(Locale.US, "%s-%04d", sites[i][0], i + 1));
            report.measurements.add(new String[]{sites[i][1], sites[i][2], "120.0", "-3.0", "0.0", "121.2", "-2.8", "0.4",
                    "30.000 m", "Manual", "51.507400", "-0.127800", "Dec 0" + (i + 1) + " 2026", "10:00:00 AM", "Sector " + sites[i][1], report.folder() + "-1"});
            report.measurements.add(new String[]{sites[i][1], sites[i][2], "240.0", "-2.0", "0.0", "239.1", "-2.2", "0.1",
                    "30.000 m", "Manual", "51.507400", "-0.127800", "Dec 0" + (i + 1) + " 2026", "10:05:00 AM", "", report.folder() + "-2"});
            reports.add(report);
        }
        String[] paths = {"LINK1", "LINK2", "LINK3"};
        for (int i = 0; i < paths.length; i++) {
            Report report = new Report(ReportType.PATH_REPORT, String.format(Locale.US, "%s-%04d", paths[i], sites.length + i + 1));
            report.measurements.add(new String[]{paths[i], "51.520000", "-0.100000", "45.0", "0.5", "25.000 m", "44.6", "0.4",
                    "30.000 m", "Manual", "51.507400", "-0.127800", "Dec 1" + i + " 2026", "09:00:00 AM", report.folder() + "-1"});
            reports.add(report);
        }
        for (int i = 1; i <= 6; i++) {
            sitePreloads.add(new String[]{"PRE" + i, "S" + i, String.valueOf(i), (i * 150) + " m", String.valueOf(i * 30), "-" + i, "0"});
        }
        for (int i = 1; i <= 5; i++) {
            pathPreloads.add(new String[]{"HOP" + i, String.valueOf(51.5 + i / 100.0), String.valueOf(-0.12 + i / 100.0), String.valueOf(20 + i), (i * 2) + " km", i % 2 == 0 ? "0" : "1500"});
        }
    }

    private String heightText() {
        return String.format(Locale.US, "%.3f m", manualHeightThousandths / 1000.0);
    }

    private static double bearingTo(PathInformation path) {
        double dLon = Math.toRadians(path.longitudeInDegrees - -0.1278);
        double lat1 = Math.toRadians(51.5074);
        double lat2 = Math.toRadians(path.latitudeInDegrees);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static String fmt(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static String fmt6(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    private static int offset(byte[] payload, int at) {
        return payload.length >= at + 2 ? BytesToPrimitivesConverter.bytesToShort(payload[at], payload[at + 1]) & 0xFFFF : 0;
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).replace("\0", "");
    }

    private static byte[] strings(String... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String value : values) {
            out.writeBytes(value.getBytes(StandardCharsets.UTF_8));
            out.write(0);
        }
        return out.toByteArray();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    private static byte[] siteRecord(String siteId, String sector, String antenna, Orientation target) {
        return concat(target.Encode(), strings(siteId, sector, antenna));
    }

    private static UUID uuid(int type) {
        return UUID.fromString(String.format("0F5C%04X-1730-409B-88FD-952CCA9C270F", type));
    }

    private BluetoothGattCharacteristic characteristic(int type, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(type), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCC_DESCRIPTOR,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }
}
