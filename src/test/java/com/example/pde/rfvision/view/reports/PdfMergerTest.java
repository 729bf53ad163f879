/*
 * Checks PdfMerger.merge on two one-page PDFs built by InstrumentServer.Pdf.onePage, each carrying
 * its own text, in a folder that the TemporaryFolder rule deletes after the test. The merged file
 * is loaded with PdfBox-Android and must have two pages, with the first input's text on page 0 and
 * the second's on page 1.
 */
package com.example.pde.rfvision.view.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.pde.rfvision.standin.InstrumentServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfMergerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mergedPdfHoldsBothInputsInOrder() throws IOException {
        File first = folder.newFile("first.pdf");
        File second = folder.newFile("second.pdf");
        // Only a path; the file is not created beforehand, and merge writes it.
        File merged = new File(folder.getRoot(), "merged.pdf");
        Files.write(first.toPath(), InstrumentServer.Pdf.onePage("FIRST REPORT"));
        Files.write(second.toPath(), InstrumentServer.Pdf.onePage("SECOND REPORT"));

        PdfMerger.merge(first, second, merged);

        try (PDDocument document = PDDocument.load(merged)) {
            assertEquals(2, document.getNumberOfPages());
            assertTrue(content(document, 0).contains("FIRST REPORT"));
            assertTrue(content(document, 1).contains("SECOND REPORT"));
        }
    }

    private static String content(PDDocument document, int page) throws IOException {
        try (InputStream in = document.getPage(page).getContents()) {
            // ISO-8859-1 maps each byte to one char, so the text a page draws can be searched for
            // as it is written in the page's content stream.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
