/*
 * Formats doubles to a fixed number of fraction digits, padding or rounding to that number, using
 * one DecimalFormat whose precision can be changed later.
 */
package com.example.pde.rfvision.utility.formatter;

import java.text.DecimalFormat;

public class FloatPrecisionFormatter {

    private DecimalFormat decimalFormat;

    public FloatPrecisionFormatter(int precision){
        decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(precision);
        decimalFormat.setMaximumFractionDigits(precision);
    }

    public void setPrecision(int precision){
        decimalFormat.setMinimumFractionDigits(precision);
        decimalFormat.setMaximumFractionDigits(precision);
    }

    /**
     * With precision 2, 3.14159 gives "3.14" and 3 gives "3.00". Default grouping applies, so
     * 1234.5 gives "1,234.50" in a US locale.
     */
    public String getFormattedValue(double value){
        return decimalFormat.format(value);
    }
}
