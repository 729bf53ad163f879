/*
 * Checks CsvParser.parseRfVisionReportCsv on small CSV files and FileExtension.readFile's handling
 * of a charset. The csv helper writes its text as UTF-8 into a new file in the TemporaryFolder
 * rule, which JUnit deletes after each test. A site layout must yield CsvReportSite entries with
 * quoted fields unescaped. A row with the wrong field count, or a header matching no layout, must
 * throw ParseException.
 */
package com.example.pde.rfvision.utility.parser.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.example.pde.rfvision.utility.parser.FileExtension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;

public class CsvParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File csv(String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void readsSiteRowsWithQuotedFields() throws Exception {
        // The note is quoted, so its comma stays inside the field and each doubled quote becomes
        // one, giving Bolts, "new". The Sector header makes the row a site entry, and the image id
        // is the last item of getList.
        List<CsvReportEntry> entries = CsvParser.parseRfVisionReportCsv(csv(
                "Sector,Antenna,TA,TT,TR,A,T,R,H,HT,Lat,Lon,Date,Time,Note,Image\n"
                        + "A,1,120.0,-3.0,0.0,121.2,-2.8,0.4,30 m,Manual,51.5,-0.1,Dec 01 2026,10:00:00 AM,\"Bolts, \"\"new\"\"\",S-1\n"));
        CsvReportSite site = (CsvReportSite) entries.get(0);
        assertEquals("Bolts, \"new\"", site.getNote());
        assertEquals("S-1", site.getList().get(site.getList().size() - 1));
    }

    @Test
    public void rejectsRowWithWrongFieldCountAndUnknownHeader() throws Exception {
        // The header has fifteen columns but the row only three.
        File shortRow = csv("Path ID,TLat,TLon,TA,TT,TH,A,T,H,HT,Lat,Lon,Date,Time,Image\nP1,51.5,-0.1\n");
        assertThrows(ParseException.class, () -> CsvParser.parseRfVisionReportCsv(shortRow));
        // Neither column name matches a known report header.
        File unknown = csv("Frequency,Level\n1,2\n");
        assertThrows(ParseException.class, () -> CsvParser.parseRfVisionReportCsv(unknown));
    }

    @Test
    public void readFileDecodesWithTheGivenCharset() throws Exception {
        File latin1 = folder.newFile();
        Files.write(latin1.toPath(), "Café".getBytes(StandardCharsets.ISO_8859_1));
        // readFile ends each line with the platform separator, even though the file has no
        // trailing newline. Read back with the charset it was written in, the one-byte é gives the
        // same text.
        assertEquals("Café" + System.lineSeparator(), FileExtension.readFile(latin1, StandardCharsets.ISO_8859_1));
    }
}
