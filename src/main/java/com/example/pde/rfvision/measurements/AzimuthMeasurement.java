package com.example.pde.rfvision.measurements;

/**
 * AzimuthMeasurement represent the angle of a device to the compass direction (north up)
 */
public class AzimuthMeasurement extends DeviceAngleMeasurement {

    /**
     * Whole degrees, valid in [0, 360).
     */
    AzimuthMeasurement() {
        super();
        maxValueInDegrees = 360;
        minValueInDegrees = 0;
        setPrecision(0);
    }

    /**
     * A bearing that rounds up to 360 is north, so it is stored as 0.
     */
    @Override
    public void setValueInDegrees(double value) {
        super.setValueInDegrees(value);
        if (getValueInDegrees() == maxValueInDegrees) {
            super.setValueInDegrees(minValueInDegrees);
        }
    }

    @Override
    public boolean isValid() {
        return getValueInDegrees() >= minValueInDegrees && getValueInDegrees() < maxValueInDegrees;
    }

    /**
     * Gets the shortest difference between this azimuth and the passed in azimuth. If the difference is above +/- 180 degrees, we can take a shortcut around the compass in the opposite direction to get to the passed-in azimuth
     * @param value The azimuth to calculate the difference between
     * @return The difference in degrees
     */
    public double shortestDistanceToTargetInDegrees(AzimuthMeasurement value) {
        // For valid azimuths the result falls in (-180, 180]. For example, 350 minus 10 gives 340,
        // which is returned as -20.
        double difference = getValueInDegrees() - value.getValueInDegrees();
        if (difference > maxValueInDegrees / 2) {
            difference -= maxValueInDegrees;
        }
        else if (difference <= -maxValueInDegrees / 2) {
            difference += (maxValueInDegrees);
        }

        return difference;
    }



}
