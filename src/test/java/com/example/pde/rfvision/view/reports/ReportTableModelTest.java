/*
 * Robolectric unit tests of ReportTableModel and StringTranslator. The first test feeds a
 * META_DATA segment holding a height and an image name, then a NOTE segment, and reads the sorted
 * rows twice. The second test checks one translated label and that a translated regex still finds
 * a value in translated text.
 */
package com.example.pde.rfvision.view.reports;

import static org.junit.Assert.assertEquals;

import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementInfoType;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The report table's rows and the labels of a translated report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTableModelTest {

    @Test
    public void noteStandsOnceBeforeTheImageHoweverOftenTheTableIsRead() {
        ReportTableModel model = new ReportTableModel();
        model.addSegment(new ArrayList<>(Arrays.asList(new Pair<>("Height", "30 m"),
                new Pair<>(ReportMeasurementSegment.IMAGE_NAME, "S-1"))), ReportMeasurementInfoType.META_DATA);
        model.addSegment(new ArrayList<>(Arrays.asList(new Pair<>("Note", "Bolts"))), ReportMeasurementInfoType.NOTE);
        // The first read is discarded: the second must give the same three rows, which shows that
        // reading does not add the note again.
        model.getSortedList();
        ArrayList<Pair<String, String>> rows = model.getSortedList();
        assertEquals(3, rows.size());
        // Row 1 is the note, so the height sits at 0 and the image at 2.
        assertEquals("Note", rows.get(1).getFirst());
    }

    @Test
    public void translatedReportLabelsAndPatterns() {
        assertEquals("扇区 ", StringTranslator.translated("Sector: "));
        // The pattern is translated the same way as the text, so "GNSS FW: 4.1.7" with its label
        // translated still matches, and group 1 is 4.1.7.
        Matcher firmware = Pattern.compile(StringTranslator.translated("GNSS FW:\\s*([^\\s]+)"))
                .matcher(StringTranslator.translate("GNSS FW: 4.1.7", new String[]{"GNSS FW: "}));
        assertEquals(true, firmware.find());
        assertEquals("4.1.7", firmware.group(1));
    }
}
