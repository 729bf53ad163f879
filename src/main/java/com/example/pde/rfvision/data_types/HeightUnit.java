/*
 * Holds an int code for a height unit and maps it to short and long labels and to the factors that
 * convert to and from the larger unit.
 */
package com.example.pde.rfvision.data_types;

public class HeightUnit {

    public static final int METERS = 0;
    public static final int FEET   = 1;

    /**
     * Not range-checked here; callers can test a code with isHeightUnitValid before storing it.
     */
    private int unit;

    public HeightUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String description() {
        if (unit == METERS)
            return "m";
        if (unit == FEET)
            return "ft";
        return "";
    }

    public String largeDescription() {
        if (unit == METERS)
            return "Km";
        if (unit == FEET)
            return "miles";
        return "";
    }

    /**
     * Any code other than METERS, valid or not, gets the miles-per-meter factor.
     */
    public double convertToLarge() {
        if (unit == METERS)
            return 0.001;
        return 0.000621371;
    }

    /**
     * Meters in one large unit: 1000 for Km, 1609.34 for a mile.
     */
    public double convertToMeters() {
        if (unit == METERS)
            return 1000;
        return 1609.34;
    }

    public static boolean isHeightUnitValid(int unit) {
        return unit >= METERS && unit <= FEET;
    }
}
