/*
 * Checks the device link encoding without an instrument: message framing and reply checks,
 * little-endian conversion, status, path and site record decoding, the angle rules of Orientation,
 * and DeviceManager's device list. Each test builds exact byte arrays and checks the AppError or
 * the decoded values. Helper statusRecord builds a full status record, so single fields can be
 * changed to test both decoding and rejection.
 */
package com.example.pde.rfvision.device_link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.ParcelUuid;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfoType;
import com.example.pde.rfvision.device_link.commands.information.GetDeviceInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.status.ConfigureStatusCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceGpsStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_management.DeviceManager;
import com.example.pde.rfvision.device_management.devices.ble.BleDevice;
import com.example.pde.rfvision.device_management.discoverers.BleDeviceDiscoverer;
import com.example.pde.rfvision.measurements.Orientation;
import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceLinkProtocolTest {

    /**
     * Encoded once, so the reply frames below can start with the acknowledge type byte.
     */
    private static final byte ACK = DeviceLinkMessageType.ACK.encode();

    @Test
    public void messageFramingChecksSequenceAndLength() {
        DeviceLinkMessage message = new DeviceLinkMessage(new ConfigureStatusCommand(new UInt16(500)), null);

        // The frame is sequence byte, message type, then the parameter little-endian: 500 is
        // 0x01F4, sent as F4 01.
        byte[] frame = message.encode((byte) 7);
        assertArrayEquals(new byte[]{7, DeviceLinkMessageType.CONFIGURE_STATUS.encode(), (byte) 0xF4, 0x01}, frame);

        // A two-byte reply is rejected. A reply whose sequence byte is 8 is rejected against the 7
        // this message was sent with. Only the matching three-byte reply succeeds.
        assertEquals(AppError.BAD_PARAMETER, message.decodeResponse(new byte[]{7, ACK}));
        assertEquals(AppError.INVALID_SEQUENCE, message.decodeResponse(new byte[]{8, ACK, 0}));
        assertEquals(AppError.NO_ERROR, message.decodeResponse(new byte[]{7, ACK, 0}));
        assertEquals(2, message.decodeAttempts());
    }

    @Test
    public void ackedCommandRejectsErrorCodeAndOtherType() {
        ConfigureStatusCommand command = new ConfigureStatusCommand(new UInt16(1));
        // execute receives the reply starting at the type byte with no sequence in front. An
        // acknowledge with a nonzero code and a reply of another type are both refused.
        assertEquals(AppError.NO_ERROR, command.execute(new byte[]{ACK, 0}));
        assertEquals(AppError.INVALID_RESPONSE, command.execute(new byte[]{ACK, 1}));
        assertEquals(AppError.INVALID_RESPONSE, command.execute(new byte[]{DeviceLinkMessageType.STATUS.encode(), 0}));
    }

    @Test
    public void converterRoundTripsLittleEndian() {
        // 0x1234 comes out low byte first. FE FF reads as 0xFFFE, which is -2 as a signed short. A
        // negative int survives the trip through four bytes.
        assertArrayEquals(new byte[]{0x34, 0x12}, BytesToPrimitivesConverter.shortToBytes((short) 0x1234));
        assertEquals((short) -2, BytesToPrimitivesConverter.bytesToShort((byte) 0xFE, (byte) 0xFF));
        byte[] bytes = BytesToPrimitivesConverter.intToBytes(-123456789);
        assertEquals(-123456789, BytesToPrimitivesConverter.bytesToInt(bytes[0], bytes[1], bytes[2], bytes[3]));
    }

    @Test
    public void statusRecordDecodes() {
        DeviceLinkStatus status = new DeviceLinkStatus(statusRecord(AppScreen.ALIGNMENT, 2));
        // A null constructorError means the record was accepted.
        assertNull(status.constructorError());
        assertEquals(AppScreen.ALIGNMENT, status.screenNumber);
        assertEquals(DeviceGpsStatus.DeviceGpsState.LOCKED, status.gpsStatus.getGpsState());
        assertEquals(123, status.orientation.azimuth.getValueInDegrees(), 0.01);
        assertEquals(-5.5, status.orientation.tilt.getValueInDegrees(), 0.01);
        // The tilt threshold written as the short 25 is expected back as 2.5 degrees.
        assertEquals(2.5, status.tiltThresholdInDegrees, 0.001);
        assertEquals("51.5", status.latitude);
        assertEquals("1200 m", status.pathLength);

        // The same record with GPS state 9, outside 0..2, must be refused as a bad parameter.
        assertEquals(AppError.BAD_PARAMETER, new DeviceLinkStatus(statusRecord(AppScreen.ALIGNMENT, 9)).constructorError());
    }

    @Test
    public void pathInformationRoundTripsAndRejectsShortRecord() {
        PathInformation sent = new PathInformation(51.5, -0.125, 30.5, new HeightUnit(0), true, 1500, "PATH-1");
        // Decoding what encode produced must give back each value sent, the negative longitude and
        // the path id string included.
        PathInformation received = new PathInformation(sent.encode());
        assertEquals(AppError.NO_ERROR, received.constructorError());
        assertEquals(-0.125, received.longitudeInDegrees, 1e-6);
        assertEquals(30.5, received.height, 1e-3);
        assertEquals(1500, received.pathLengthThresholdInMeters, 0);
        assertEquals("PATH-1", received.pathId);

        // A 17-byte record is expected to be refused as an invalid response rather than decoded.
        assertEquals(AppError.INVALID_RESPONSE, new PathInformation(new byte[17]).constructorError());
    }

    @Test
    public void deviceInfoReplyTooShortIsInvalid() {
        GetDeviceInformationCommand command = new GetDeviceInformationCommand(DeviceInfoType.METADATA, null);
        // A device information reply that holds only its type and one more byte is refused.
        assertEquals(AppError.INVALID_RESPONSE, command.execute(new byte[]{DeviceLinkMessageType.DEVICE_INFO.encode(), 1}));
    }

    @Test
    public void siteRecordsKeepEmptyStrings() {
        Orientation target = new Orientation(10.0, -2.5, 0.0);
        // An empty third string is accepted when the record is built from values.
        assertEquals(AppError.NO_ERROR, new SiteInformation("SITE1", "A", "", target).constructorError());

        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(target.Encode());
        // Strings follow the encoded orientation, each ended by a NUL: SITE1, then A, then an
        // empty string. The second NUL pair is what yields the empty antenna position.
        record.writeBytes("SITE1\000A\000\000".getBytes(StandardCharsets.UTF_8));
        SiteInformation received = new SiteInformation(record.toByteArray());
        assertEquals(AppError.NO_ERROR, received.constructorError());
        assertEquals("A", received.sectorID);
        assertEquals("", received.antennaPosition);
    }

    @Test
    public void azimuthWrapsAtNorthAndTiltFoldsOverTheFullCircle() {
        // An azimuth of 359.6 is expected to round to 0 and still count as valid.
        Orientation nearNorth = new Orientation(359.6, 100.0, 0.0);
        assertEquals(0, nearNorth.azimuth.getValueInDegrees(), 0);
        assertTrue(nearNorth.azimuth.isValid());
        // Tilt 100 against 0 is 100 degrees apart with no folding. Tilt 170 against -170 is
        // expected to be 20 degrees apart across the ±180 point, with a negative sign.
        assertEquals(100, nearNorth.tilt.shortestDistanceToTargetInDegrees(new Orientation(0.0, 0.0, 0.0).tilt), 1e-9);
        assertEquals(-20, new Orientation(0.0, 170.0, 0.0).tilt.shortestDistanceToTargetInDegrees(new Orientation(0.0, -170.0, 0.0).tilt), 1e-9);
    }

    @Test
    public void discoveredDeviceJoinsTheManagersListUntilItDisconnects() {
        BleDevice device = new BleDevice(RfVisionApplication.getRxBleClient(RuntimeEnvironment.getApplication())
                .getBleDevice("0F:5C:00:00:00:09"), -60, ParcelUuid.fromString("0F5C0001-0000-1000-8000-00805F9B34FB"));
        BleDeviceDiscoverer discoverer = new BleDeviceDiscoverer(null);
        DeviceManager manager = new DeviceManager();
        // The discoverer is passed only as the callback's source. The device joins the list on
        // discovery and leaves it on disconnect.
        manager.deviceDiscoveredCallback(discoverer, device);
        assertEquals(1, manager.devices().size());
        manager.disconnectedDeviceCallback(discoverer, device);
        assertEquals(0, manager.devices().size());
    }

    /** A version 8 status record; gpsState outside 0..2 makes it malformed. */
    static byte[] statusRecord(int screen, int gpsState) {
        // Fields are written in decode order. ByteArrayOutputStream.write keeps only the low byte
        // of each int it is given.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(DeviceLinkMessageType.STATUS.encode());
        out.write(1);   // hotspot on
        out.write(80);  // battery percent
        out.write(0);   // not low
        out.write(screen);
        out.write(0);   // alignment mode
        out.write(1);   // GLONASS searching
        out.write(40);
        out.write(gpsState);
        out.write(90);
        // Each short goes in little-endian through the converter, so the record uses the link's
        // byte order.
        for (short value : new short[]{1234, -55, 12, 1200, 0, 0}) {
            out.writeBytes(BytesToPrimitivesConverter.shortToBytes(value));
        }
        out.writeBytes(new byte[8]); // command enabled bits
        out.writeBytes(new byte[]{0, 0, 0, 0}); // measurement index and count
        out.write(1);   // calibrated
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 0)); // azimuth offset
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 3)); // azimuth threshold
        out.writeBytes(BytesToPrimitivesConverter.shortToBytes((short) 25)); // tilt threshold
        out.writeBytes(new byte[]{2, 1, 1, 0, 0, 1, 0, 0}); // roll thr, indicators, unit, inversion, precision, format, warning
        // The strings are separated by NUL characters, and the last one runs to the end of the
        // record: the test expects "1200 m" back with no terminator.
        out.writeBytes("2026-12-17\00012:00:00\00051.5\000-0.12\00030.0\0001200 m".getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
