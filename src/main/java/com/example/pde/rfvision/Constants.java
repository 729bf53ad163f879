/*
 * Project-wide text length limits, character sets and display markers, held as shared constants.
 */
package com.example.pde.rfvision;

//==============================================================================
//
// SOURCE FILE NAME:   Constants.java
//
// DESCRIPTION:        Holds general constants used throughout the project.
//
//==============================================================================
//
//==============================================================================
public class Constants {

    /**
     * The trailing plus needs at least one character, so an empty string never matches; the
     * escaped hyphen is a literal character inside the class.
     */
    public static final String LATIN_KEYBOARD_CHARACTER_REGEX = "[a-zA-Z0-9`!@#$%^&*()_={}.,:;\"'/\\- ]+";
    public static final String INFO_ENTRY_PROHIBITED_CHARS = ",~#%*:?/+\\\"\n";
    public static final int    MAX_INFO_ENTRY_LENGTH       = 24;
    public static final int MAX_REPORT_NOTE_LENGTH = 175;
    public static final String REPORT_NOTES_PROHIBITED_CHARS = ",\n";
    public static final String INVALID_VALUE = "---";
    public static final String DEGREE_SYMBOL = "°";
    /**
     * A single NUL character splits fields, rather than any printable character.
     */
    public static final String BLE_PAYLOAD_FIELD_DELIMITER = "\0";
    public static final int MAX_IMAGE_UPLOAD_DIMENSION = 800;
}
