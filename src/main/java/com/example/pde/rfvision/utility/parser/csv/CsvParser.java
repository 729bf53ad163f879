/*
 * Reads a report CSV into typed rows. parseRfVisionReportCsv takes the report kind from the
 * header's first field, then splits every non-blank data line with splitLine and wraps it as a
 * site or path entry. The header fixes the column count that every row must match, so one returned
 * list holds only one kind of entry. An unknown header, a wrong field count or an unclosed quote
 * stops the whole parse with a ParseException, and no partial list is returned.
 */
package com.example.pde.rfvision.utility.parser.csv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the CSV of a report folder: a header row whose first column names the report kind
 * ("Sector" for a site report, "Path ID" for a path report), then one row per measurement. Fields
 * are comma separated; a field in double quotes may hold commas, and "" stands for a quote.
 */
public final class CsvParser {

    /**
     * Only static methods, so instances are never needed.
     */
    private CsvParser() {
    }

    public static List<CsvReportEntry> parseRfVisionReportCsv(File csvFile) throws IOException, ParseException {
        List<String> lines = Files.readAllLines(csvFile.toPath(), StandardCharsets.UTF_8);
        if (lines.isEmpty()) {
            throw new ParseException("Empty report file " + csvFile.getName(), 0);
        }
        // The header goes through the same splitter, so a quoted first header still matches. Only
        // this field is trimmed; data fields keep their surrounding spaces.
        String kind = splitLine(lines.get(0), 1).get(0).trim();
        boolean isSite = kind.equals(CsvReportSite.FIRST_HEADER);
        if (!isSite && !kind.equals(CsvReportPath.FIRST_HEADER)) {
            throw new ParseException("Unknown report header \"" + kind + "\"", 0);
        }
        int columns = isSite ? CsvReportSite.COLUMN_COUNT : CsvReportPath.COLUMN_COUNT;

        List<CsvReportEntry> entries = new ArrayList<>();
        // Starting at 1 skips the header. For a bad row, the error offset given is the zero-based
        // index i, while the message shows the one-based line number.
        for (int i = 1; i < lines.size(); i++) {
            // A blank or whitespace-only line would otherwise split into one empty field and fail
            // the count check.
            if (lines.get(i).trim().isEmpty()) {
                continue;
            }
            List<String> fields = splitLine(lines.get(i), i + 1);
            if (fields.size() != columns) {
                throw new ParseException("Line " + (i + 1) + " has " + fields.size() + " fields, expected " + columns, i);
            }
            // Every row gets its own fresh list from splitLine, so entries never share field
            // storage.
            entries.add(isSite ? new CsvReportSite(fields) : new CsvReportPath(fields));
        }
        return entries;
    }

    /**
     * A quote switches quoted mode on or off and is not kept itself. For x,"a,b","""" the result
     * is [x] [a,b] ["]. The field after the last comma is always added, so "a,b," gives three
     * fields, the last of them empty.
     */
    private static List<String> splitLine(String line, int lineNumber) throws ParseException {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes, a doubled quote is one literal quote; the extra increment skips
                // its second half.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        if (quoted) {
            throw new ParseException("Unclosed quote on line " + lineNumber, lineNumber);
        }
        fields.add(field.toString());
        return fields;
    }
}
