package com.example.pde.rfvision.measurements;

public class TiltMeasurement extends DeviceAngleMeasurement {
    private boolean tiltInversionEnabled;

    /**
     * Valid range is [-180, 180), with one decimal place. Inversion starts off.
     */
    TiltMeasurement() {
        super();
        tiltInversionEnabled = false;
        maxValueInDegrees = 180;
        minValueInDegrees = -180;
        setPrecision(1);
    }

    @Override
    public boolean isValid() {
        return getValueInDegrees() >= minValueInDegrees && getValueInDegrees() < maxValueInDegrees;
    }

    /**
     * Gets the shortest difference between this tilt and the passed in tilt. If the difference is above half the maximum value, the opposite direction is taken to get to the passed-in tilt
     * @param value The tilt to calculate the difference between
     * @return The difference in degrees
     */
    public double shortestDistanceToTargetInDegrees(TiltMeasurement value) {
        // The difference is folded by the full circle, 360 degrees from -180 to 180. For example,
        // 100 minus 0 gives 100, and 170 minus -170 gives 340, which is returned as -20.
        double circleInDegrees = maxValueInDegrees - minValueInDegrees;
        double difference = getValueInDegrees() - value.getValueInDegrees();
        if (difference > circleInDegrees / 2) {
            difference -= circleInDegrees;
        }
        else if (difference <= -circleInDegrees / 2) {
            difference += (circleInDegrees);
        }

        return difference;
    }

    /**
     * The flag is only stored. Nothing in this class reads it when setting values or computing
     * differences.
     */
    public void setTiltInversionEnabled(boolean enabled) {
        tiltInversionEnabled = enabled;
    }

    public boolean isTiltInversionEnabled() {
        return tiltInversionEnabled;
    }
}
