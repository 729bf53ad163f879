/*
 * Pulls the fifteen report values out of a text document, using one regular expression per field,
 * and packs them into AntennaAlignmentData. Any field that finds no match becomes "". If the
 * document contains the Chinese model caption, each pattern is swapped for its Chinese twin from
 * StringTranslator, so English and translated documents both parse.
 */
package com.example.pde.rfvision.view.reports;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AntennaAlignmentParser {
    public AntennaAlignmentData parse(String doc) {
        // Regular expressions to match the values for each parameter
        String modelNumber = extractValue(doc, "Model#:\\s*([^\\s]+)");
        String firmware = extractValue(doc, "Firmware:\\s*([^\\s]+)");
        // Captures a word followed by a parenthesised part, keeping the parentheses. Position and
        // time zone below likewise keep their surrounding parentheses.
        String units = extractValue(doc, "Units:\\s*(\\w+\\s*\\([^\\)]+\\))");
        String azimuthThreshold = extractValue(doc, "Azimuth Threshold:\\s*([^\\s]+)");
        String rollThreshold = extractValue(doc, "Roll Threshold:\\s*([^\\s]+)");
        String position = extractValue(doc, "Position:\\s*(\\([^\\)]+\\))");
        String geoid = extractValue(doc, "Geoid:\\s*([^\\s]+)");
        String serialNumber = extractValue(doc, "Serial#:\\s*([^\\s]+)");
        // Accepts only letters, a number, a comma and a four-digit number. Any other layout finds
        // no match and yields "".
        String calibrationDue = extractValue(doc, "Calibration Due:\\s*([A-Za-z]+\\s+\\d+,\\s+\\d{4})");
        String datum = extractValue(doc, "DATUM:\\s*([^\\s]+)");
        String timeZone = extractValue(doc, "Time Zone:\\s*(\\([^\\)]+\\))");
        String tiltThreshold = extractValue(doc, "Tilt Threshold:\\s*([^\\s]+)");
        // Unlike the other patterns, these allow exactly one literal space before the asterisks.
        String azimuthOffset = extractValue(doc, "Azimuth Offset: (\\*+)"); // Value is a run of asterisks
        String tiltInverted = extractValue(doc, "Tilt Inverted: (\\*+)"); // Value is a run of asterisks
        String gnssFW = extractValue(doc, "GNSS FW:\\s*([^\\s]+)");

        return new AntennaAlignmentData(
                safe(modelNumber),
                safe(firmware),
                safe(units),
                safe(azimuthThreshold),
                safe(rollThreshold),
                safe(position),
                safe(geoid),
                safe(serialNumber),
                safe(calibrationDue),
                safe(datum),
                safe(timeZone),
                safe(tiltThreshold),
                safe(azimuthOffset),
                safe(tiltInverted),
                safe(gnssFW)
        );
    }

    // Helper method to extract value using regular expressions
    private String extractValue(String doc, String regex) {
        // A pattern is swapped only if it equals a TRANSLATIONS key exactly, so any edit to a
        // pattern above must be repeated there. Otherwise that field keeps its English pattern
        // when reading Chinese documents.
        regex = doc.contains("型号") ? StringTranslator.translated(regex) : regex;
        // Case-insensitive matching only affects Latin letters. find() takes the first match
        // anywhere in the document.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(doc);
        if (matcher.find()) {
            // Returns capture group 1 with surrounding whitespace trimmed.
            return matcher.group(1).trim();
        }
        return null; // Return null if not found
    }

    // Helper method to get string or empty if null
    private String safe(String value) {
        // Turns a missed match into "" so AntennaAlignmentData never holds null.
        return value != null ? value : "";
    }
}
