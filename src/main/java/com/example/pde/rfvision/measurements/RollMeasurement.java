/*
 * Roll angle kept to one decimal place, valid from -180 inclusive up to but not including 180.
 */
package com.example.pde.rfvision.measurements;

public class RollMeasurement extends DeviceAngleMeasurement {
    RollMeasurement() {
        super();
        maxValueInDegrees = 180;
        minValueInDegrees = -180;
        setPrecision(1);
    }

    @Override
    public boolean isValid() {
        return getValueInDegrees() >= minValueInDegrees && getValueInDegrees() < maxValueInDegrees;
    }
}
