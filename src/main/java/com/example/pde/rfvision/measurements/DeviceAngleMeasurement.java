/*
 * Stores an angle in degrees as a BigDecimal rounded half-up to a set number of decimal places,
 * and prints it with that precision, or "---" when a subclass reports it invalid.
 */
package com.example.pde.rfvision.measurements;

import com.example.pde.rfvision.utility.formatter.FloatPrecisionFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DeviceAngleMeasurement {
    double maxValueInDegrees = 360;
    double minValueInDegrees = 0;
    private BigDecimal value = new BigDecimal(0);
    private int precision = 1;


    public void setValueInDegrees(double value) {
        // Example: at precision 1, 12.36 becomes 12.4; at precision 0, 359.6 becomes 360.
        this.value = new BigDecimal(value);
        this.value = this.value.setScale(precision, RoundingMode.HALF_UP);
    }

    public void setPrecision(int precision) {
        this.precision = precision >= 0 ? precision : 0;
        // The current value is re-rounded, so lowering the precision loses digits for good.
        setValueInDegrees(value.doubleValue());
    }

    public double getValueInDegrees() {
        return value.doubleValue();
    }

    public double getValueInRadians() {
        return value.doubleValue() * 0.0174533;
    }

    /**
     * Open interval: a target of 90 with precision 2 matches only values strictly between 88 and
     * 92.
     */
    boolean isOnTarget(DeviceAngleMeasurement target, double precision) {
        return getValueInDegrees() > target.getValueInDegrees() - precision && getValueInDegrees() < target.getValueInDegrees() + precision;
    }

    boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        if (isValid()) {
            FloatPrecisionFormatter formatter = new FloatPrecisionFormatter(precision);
            return formatter.getFormattedValue(value.doubleValue());
        }
        else {
            return "---";
        }
    }
}
