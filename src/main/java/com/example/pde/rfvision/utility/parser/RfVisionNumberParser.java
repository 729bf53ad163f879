package com.example.pde.rfvision.utility.parser;

import com.example.pde.rfvision.data_types.Pair;

import java.security.InvalidParameterException;

//  Parses CSV objects, ignoring inverted Asterisk '*' symbol
class RfVisionNumberParser {

    /**
     * Every asterisk is removed and sets the flag, so "12.5*" gives (12.5, true). Empty input
     * throws InvalidParameterException, and other non-numeric text throws NumberFormatException.
     */
    static Pair<Double, Boolean> parseTiltAzimuth(String input) throws InvalidParameterException {
        if (input.isEmpty())
            throw new InvalidParameterException();
        
        Pair<Double, Boolean> output = new Pair<>(0.0, false);

        //  If the string contains an asterisk break it down manually
        if (input.contains("*")){
            input = input.replace("*", "");
            output.setSecond(true);
        }

        output.setFirst(Double.parseDouble(input.trim()));

        return output;
    }
}
