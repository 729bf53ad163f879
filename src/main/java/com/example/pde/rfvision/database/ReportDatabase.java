/*
 * Holds the report database's name and schema version constants.
 */
package com.example.pde.rfvision.database;

public class ReportDatabase {
    public static final String NAME = "ReportDataBase";
    public static final int VERSION = 1;
}
