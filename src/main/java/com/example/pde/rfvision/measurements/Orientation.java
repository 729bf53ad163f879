/*
 * Holds azimuth, tilt and roll together and converts them to and from a six-byte form, where each
 * angle is a two-byte short in tenths of a degree at offsets 0, 2 and 4.
 */
package com.example.pde.rfvision.measurements;

import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

public class Orientation {

    public AzimuthMeasurement azimuth;
    public TiltMeasurement tilt;
    public RollMeasurement roll;

    /**
     * Public and non-final, so changing it alters every later decode and encode.
     */
    public static double scaleFactor = 10;

    public Orientation(double azimuth, double tilt, double roll) {
        this.azimuth = new AzimuthMeasurement();
        this.tilt = new TiltMeasurement();
        this.roll = new RollMeasurement();

        this.azimuth.setValueInDegrees(azimuth);
        this.tilt.setValueInDegrees(tilt);
        this.roll.setValueInDegrees(roll);
    }

    public Orientation(short azimuth, short tilt, short roll) {
        this.azimuth = new AzimuthMeasurement();
        this.tilt = new TiltMeasurement();
        this.roll = new RollMeasurement();

        // Example: 1234 gives 123.4 degrees. Tilt and roll keep that value, but azimuth rounds to
        // 123. An azimuth of 3596 gives 359.6, which rounds to 360 and is stored as 0.
        this.azimuth.setValueInDegrees(azimuth / scaleFactor);
        this.tilt.setValueInDegrees(tilt / scaleFactor);
        this.roll.setValueInDegrees(roll / scaleFactor);
    }

    /**
     * Needs at least six bytes or indexing throws ArrayIndexOutOfBoundsException; any extra bytes
     * are ignored.
     */
    public Orientation(byte[] orientationData) {
        short azimuthNum = BytesToPrimitivesConverter.bytesToShort(orientationData[0], orientationData[1]);
        short tiltNum = BytesToPrimitivesConverter.bytesToShort(orientationData[2],orientationData[3]);
        short rollNum = BytesToPrimitivesConverter.bytesToShort(orientationData[4],orientationData[5]);

        azimuth = new AzimuthMeasurement();
        tilt = new TiltMeasurement();
        roll = new RollMeasurement();

        azimuth.setValueInDegrees(azimuthNum / scaleFactor);
        tilt.setValueInDegrees(tiltNum / scaleFactor);
        roll.setValueInDegrees(rollNum / scaleFactor);
    }

    public Orientation() {
        azimuth = new AzimuthMeasurement();
        tilt = new TiltMeasurement();
        roll = new RollMeasurement();
    }

    public byte[] Encode() {
        // The cast truncates toward zero; for example, an azimuth of 90 encodes as 900.
        short azimuthNum = (short)(azimuth.getValueInDegrees() * scaleFactor);
        short tiltNum = (short)(tilt.getValueInDegrees() * scaleFactor);
        short rollNum = (short)(roll.getValueInDegrees() * scaleFactor);
        byte[] result = new byte[6];
        System.arraycopy(BytesToPrimitivesConverter.shortToBytes(azimuthNum) ,0, result, 0, 2);
        System.arraycopy(BytesToPrimitivesConverter.shortToBytes(tiltNum), 0, result, 2, 2);
        System.arraycopy(BytesToPrimitivesConverter.shortToBytes(rollNum), 0, result, 4, 2);
        return result;
    }


}
