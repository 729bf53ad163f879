/*
 * Joins two PDF files into outputFile with PdfBox's PDFMergerUtility, placing file1's pages before
 * file2's.
 */
package com.example.pde.rfvision.view.reports;

import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfMerger {
    public static void merge(File file1, File file2, File outputFile) throws IOException {
        PDFMergerUtility pdfMerger = new PDFMergerUtility();
        // Opening the stream creates or truncates outputFile before any merging happens.
        FileOutputStream outputStream = new FileOutputStream(outputFile);

        pdfMerger.addSource(file1);
        pdfMerger.addSource(file2);
        pdfMerger.setDestinationStream(outputStream);

        try {
            // Passing null uses the library's default memory settings. The finally block closes
            // the stream even when merging throws.
            pdfMerger.mergeDocuments(null);
        } finally {
            // Close the output stream
            outputStream.close();
        }
    }
}
