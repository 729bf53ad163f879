/*
 * Gives the horizontal offset of a footer caption from its slot's x, for
 * AntennaAlignmentData.getRect. English captions are matched by the switch. Chinese captions are
 * matched by comparing against StringTranslator's translation of each English caption. Any other
 * text, including null, gets 0.
 */
package com.example.pde.rfvision.view.reports;

public final class StringUtils {

    /**
     * Only static methods, so instances are blocked.
     */
    private StringUtils() {}

    public static int getOffset(String str) {

        // A switch on a String throws on null, which is why this check comes first.
        if (str != null) {
            // These values are the same as CodingKey.offsetLabel.
            switch (str) {
                case "Model#: ":
                    return -1;
                case "Firmware: ":
                    return 19;
                case "Units: ":
                    return 14;
                case "Azimuth Threshold: ":
                    return -20;
                case "Roll Threshold: ":
                    return 0;
                case "Position: ":
                    return 10;
                case "Geoid: ":
                    return 17;
                case "Serial#: ":
                    return 2;
                case "Calibration Due: ":
                    return -2;
                case "DATUM: ":
                    return 6;
                case "Time Zone: ":
                    return 10;
                case "Tilt Threshold: ":
                    return 2;
                case "Azimuth Offset: ":
                    return -14;
                case "Tilt Inverted: ":
                    return -5;
                case "GNSS FW: ":
                    return -7;
            }
            // English captions have already returned from the switch, so only translated text gets
            // this far. For example, "固件 " returns 36, moving the firmware caption in slot 2 from
            // 136 to 117 + 36 = 153.
            if (str.equals(StringTranslator.translated("Model#: "))) {
                return 13;
            }
            if (str.equals(StringTranslator.translated("Firmware: "))) {
                return 36;
            }
            if (str.equals(StringTranslator.translated("Units: "))) {
                return 15;
            }
            if (str.equals(StringTranslator.translated("Azimuth Threshold: "))) {
                return 5;
            }
            if (str.equals(StringTranslator.translated("Roll Threshold: "))) {
                return 13;
            }
            if (str.equals(StringTranslator.translated("Position: "))) {
                return 23;
            }
            if (str.equals(StringTranslator.translated("Geoid: "))) {
                return 0;
            }
            if (str.equals(StringTranslator.translated("Serial#: "))) {
                return 6;
            }
            if (str.equals(StringTranslator.translated("Calibration Due: "))) {
                return 20;
            }
            if (str.equals(StringTranslator.translated("DATUM: "))) {
                return 15;
            }
            if (str.equals(StringTranslator.translated("Time Zone: "))) {
                return 28;
            }
            if (str.equals(StringTranslator.translated("Tilt Threshold: "))) {
                return 13;
            }
            if (str.equals(StringTranslator.translated("Azimuth Offset: "))) {
                return 0;
            }
            if (str.equals(StringTranslator.translated("Tilt Inverted: "))) {
                return 0;
            }
            if (str.equals(StringTranslator.translated("GNSS FW: "))) {
                return 67;
            }
        }

        // Reached for null and for any caption not listed in either language.
        return 0;
    }
}
