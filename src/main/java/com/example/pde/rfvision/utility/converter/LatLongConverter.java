/*
 * Converts latitude or longitude text into signed decimal degrees. The text may be in degrees,
 * degrees and minutes, or degrees, minutes and seconds form, with an optional hemisphere letter or
 * a leading minus.
 */
package com.example.pde.rfvision.utility.converter;

public class LatLongConverter {

    public static double toDegreesDecimal(String latlong) throws NumberFormatException {
        int multiplier = 1;
        double degree = 0;
        double minute = 0;
        double second = 0;
        double decimal;

        latlong=latlong.toLowerCase();
        latlong=latlong.trim();

        // Letters are lowercased first. A trailing n or e is only dropped, while s or w also makes
        // the result negative.
        if (latlong.endsWith("n") || latlong.endsWith("e")) {
            latlong=latlong.substring(0,latlong.length()-1);
            latlong=latlong.trim();
        }

        if (latlong.endsWith("s") || latlong.endsWith("w")) {
            latlong=latlong.substring(0,latlong.length()-1);
            latlong=latlong.trim();
            multiplier=-1;
        }
        // Every minus in the text is removed, not only the leading one, and the sign is kept in
        // multiplier.
        if (latlong.startsWith("-")) {
            latlong=latlong.replace("-","");
            multiplier=-1;
        }

        latlong=latlong.trim();
        // Parts are split on single spaces. A seconds mark (") anywhere picks the first branch and
        // a minute mark (') picks the second; otherwise the text is read as plain degrees.
        String[] array=latlong.split(" ");

        if (latlong.contains("\"")) {
            for (String s : array) {
                if (s.contains("\"")) {
                    second = Double.parseDouble(s.replace("\"", "").trim());
                } else if (s.contains("'")) {
                    minute = Double.parseDouble(s.replace("'", "").trim());
                } else if (s.contains("°")) {
                    degree = Double.parseDouble(s.replace("°", "").trim());
                }
            }
            // For example, 12° 30' 36" N gives 12 + (30 + 36/60)/60 = 12.51. A part with none of
            // the three marks is skipped.
            decimal = (degree + ((minute + (second / 60)) / 60)) * multiplier;
        } else if (latlong.contains("'")) {
            for (String s : array) {
                if (s.contains("'")) {
                    minute = Double.parseDouble(s.replace("'", "").trim());
                } else if (s.contains("°")) {
                    degree = Double.parseDouble(s.replace("°", "").trim());
                }
            }
            decimal = (degree + ((minute) / 60)) * multiplier;
        } else {
            // Each part overwrites degree, so only the last space-separated part counts. Any
            // non-numeric part throws NumberFormatException.
            for (String s : array) {
                degree = Double.parseDouble(s.replace("°", "").trim());
            }
            decimal = degree * multiplier;
        }
        return decimal;
    }
}
