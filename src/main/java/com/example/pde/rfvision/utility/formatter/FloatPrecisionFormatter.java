package com.example.pde.rfvision.utility.formatter;

import java.text.DecimalFormat;

public class FloatPrecisionFormatter {

    private DecimalFormat df;

    /**
     * Minimum and maximum fraction digits are equal, so precision 2 formats 3.1 as "3.10".
     * Separators follow the default locale.
     */
    public FloatPrecisionFormatter(int precision){
        df = new DecimalFormat();
        df.setMinimumFractionDigits(precision);
        df.setMaximumFractionDigits(precision);
    }

    public void setPrecision(int precision){
        df.setMinimumFractionDigits(precision);
        df.setMaximumFractionDigits(precision);
    }

    public String getFormattedValue(double value){
        return df.format(value);
    }
}
