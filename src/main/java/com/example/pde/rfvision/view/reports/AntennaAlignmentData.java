/*
 * Holds the fifteen text values shown in a report footer and says where each one is drawn on the
 * page. CodingKey lists the fields in drawing order. label() gives each field's English caption,
 * value() returns the stored text for a key, and getRect() turns a 1-based slot number and a
 * caption into the positions of the caption and the value. The caller numbers the keys 1 to 15 in
 * declaration order, so that order decides which footer slot each field gets.
 */
package com.example.pde.rfvision.view.reports;

import android.graphics.Rect;

public class AntennaAlignmentData {

    /**
     * Declaration order is part of the layout: CustomPdfCreator numbers these from 1 in values()
     * order, so reordering constants moves fields to other footer slots.
     */
    public enum CodingKey {
        modelNumber,
        firmware,
        units,
        azimuthThreshold,
        rollThreshold,
        position,
        geoid,
        serialNumber,
        calibrationDue,
        datum,
        timeZone,
        tiltThreshold,
        azimuthOffset,
        tiltInverted,
        gnssFW;

        /**
         * Each caption ends in a colon and a space, and StringTranslator and StringUtils.getOffset
         * both look up these exact strings. Editing one here without editing it there leaves that
         * label untranslated and gives it an offset of 0. The final return only satisfies the
         * compiler, since every constant has a case.
         */
        public String label() {
            switch (this) {
                case modelNumber: return "Model#: ";
                case firmware: return "Firmware: ";
                case units: return "Units: ";
                case azimuthThreshold: return "Azimuth Threshold: ";
                case rollThreshold: return "Roll Threshold: ";
                case position: return "Position: ";
                case geoid: return "Geoid: ";
                case serialNumber: return "Serial#: ";
                case calibrationDue: return "Calibration Due: ";
                case datum: return "DATUM: ";
                case timeZone: return "Time Zone: ";
                case tiltThreshold: return "Tilt Threshold: ";
                case azimuthOffset: return "Azimuth Offset: ";
                case tiltInverted: return "Tilt Inverted: ";
                case gnssFW: return "GNSS FW: ";
            }
            return "";
        }

        /**
         * These numbers are the same as the English-caption offsets in StringUtils.getOffset.
         */
        public int offsetLabel() {
            switch (this) {
                case modelNumber: return -1;
                case firmware: return 19;
                case units: return 14;
                case azimuthThreshold: return -20;
                case rollThreshold: return 0;
                case position: return 10;
                case geoid: return 17;
                case serialNumber: return 2;
                case calibrationDue: return -2;
                case datum: return 6;
                case timeZone: return 10;
                case tiltThreshold: return 2;
                case azimuthOffset: return -14;
                case tiltInverted: return -5;
                case gnssFW: return -7;
            }
            return 0;
        }

        /**
         * Horizontal distance from a slot's x to where its value text starts. For example,
         * firmware in slot 2 starts at 117, so its value is drawn at 117 + 55 = 172.
         */
        public int offsetValue() {
            switch (this) {
                case modelNumber: return 32;
                case firmware: return 55;
                case units: return 36;
                case azimuthThreshold: return 49;
                case rollThreshold: return 55;
                case position: return 43;
                case geoid: return 42;
                case serialNumber: return 31;
                case calibrationDue: return 55;
                case datum: return 36;
                case timeZone: return 52;
                case tiltThreshold: return 56;
                case azimuthOffset: return 44;
                case tiltInverted: return 42;
                case gnssFW: return 31;
            }
            return 0;
        }
    }

    /**
     * Stored exactly as passed to the constructor. The parser supplies "" rather than null for any
     * field it could not find.
     */
    String modelNumber,
            firmware,
            units,
            azimuthThreshold,
            rollThreshold,
            position,
            geoid,
            serialNumber,
            calibrationDue,
            datum,
            timeZone,
            tiltThreshold,
            azimuthOffset,
            tiltInverted,
            gnssFW;

    public AntennaAlignmentData(String modelNumber, String firmware, String units, String azimuthThreshold, String rollThreshold, String position, String geoid, String serialNumber, String calibrationDue, String datum, String timeZone, String tiltThreshold, String azimuthOffset, String tiltInverted, String gnssFW) {
        this.modelNumber = modelNumber;
        this.firmware = firmware;
        this.units = units;
        this.azimuthThreshold = azimuthThreshold;
        this.rollThreshold = rollThreshold;
        this.position = position;
        this.geoid = geoid;
        this.serialNumber = serialNumber;
        this.calibrationDue = calibrationDue;
        this.datum = datum;
        this.timeZone = timeZone;
        this.tiltThreshold = tiltThreshold;
        this.azimuthOffset = azimuthOffset;
        this.tiltInverted = tiltInverted;
        this.gnssFW = gnssFW;
    }

    /**
     * Every constant has a case, so the trailing "" is only a compiler fallback.
     */
    public String value(CodingKey key) {
        switch (key) {
            case modelNumber: return modelNumber;
            case firmware: return firmware;
            case units: return units;
            case azimuthThreshold: return azimuthThreshold;
            case rollThreshold: return rollThreshold;
            case position: return position;
            case geoid: return geoid;
            case serialNumber: return serialNumber;
            case calibrationDue: return calibrationDue;
            case datum: return datum;
            case timeZone: return timeZone;
            case tiltThreshold: return tiltThreshold;
            case azimuthOffset: return azimuthOffset;
            case tiltInverted: return tiltInverted;
            case gnssFW: return gnssFW;
        }
        return "";
    }

    // Places the numbered field in one of three footer rows; left is the label, right is the value
    public Rect getRect(String label, int number, CodingKey key) {
        // Slot origin, as x then y, where y is the text baseline of one of three footer rows.
        int[] xy = {0, 0};

        // Each row has seven slots: x=20, then multiples of 117, then 705. With fifteen keys,
        // slots 1–7 fill the row at 540, slots 8–14 fill the row at 555, and only slot 15 reaches
        // the row at 570. For example, slot 9 gives x = 117 × (9 − 8) = 117 at y = 555. The
        // default also catches 0, negative numbers and anything above 20, placing them at 705,570.
        switch (number) {
            case 1:
                xy[0] = 20;
                xy[1] = 540;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                xy[0] = 117 * (number - 1);
                xy[1] = 540;
                break;
            case 7:
                xy[0] = 705;
                xy[1] = 540;
                break;
            case 8:
                xy[0] = 20;
                xy[1] = 555;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                xy[0] = 117 * (number - 8);
                xy[1] = 555;
                break;
            case 14:
                xy[0] = 705;
                xy[1] = 555;
                break;
            case 15:
                xy[0] = 20;
                xy[1] = 570;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                xy[0] = 117 * (number - 15);
                xy[1] = 570;
                break;
            default:
                xy[0] = 705;
                xy[1] = 570;
        }

        // left places the caption and right places the value, both measured from the same slot x.
        // For example, English "Firmware: " in slot 2 gives left = 117 + 19 = 136 and right = 172.
        // The caller reads only left, top and right, and uses top as the baseline for both texts.
        int left = xy[0] + StringUtils.getOffset(label);
        int top = xy[1];
        int right = xy[0] + key.offsetValue();
        int bottom = xy[1] + 50;

        return new Rect(left, top, right, bottom);
    }
}
