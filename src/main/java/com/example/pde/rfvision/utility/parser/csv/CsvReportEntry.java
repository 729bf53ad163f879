package com.example.pde.rfvision.utility.parser.csv;

import java.util.List;

/**
 * One measurement row of a report CSV, its fields in file order. The last field is the name of
 * the row's image, without its extension.
 */
public abstract class CsvReportEntry {

    private final List<String> list;

    CsvReportEntry(List<String> fields) {
        this.list = fields;
    }

    public List<String> getList() {
        return list;
    }

    String field(int index) {
        return list.get(index);
    }
}
