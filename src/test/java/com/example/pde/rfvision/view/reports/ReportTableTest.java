/*
 * Robolectric tests of the screen that shows one report's measurements. setUp connects a Session,
 * opens the report list and clicks its first row, SITE1-0001, then waits for ReportTableFragment
 * and for the instrument to show screen 18. Each test first waits for the first measurement's rows
 * and then steps to the next measurement, deletes the shown one after confirming, or shares the
 * open report's PDF. rows() flattens the table's Pair items into label=value lines that the tests
 * search.
 */
package com.example.pde.rfvision.view.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.standin.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportTableTest {

    private Session session;

    @Before
    public void setUp() {
        session = new Session();
        session.connect();
        Session.clickRow(session.openReports(), 0);
        // Both sides must be on the report table before a test starts; 18 is that screen on the
        // instrument.
        assertTrue(session.waitFor(() -> session.screen() instanceof ReportTableFragment && session.instrument.screen() == 18));
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The table's rows as "label=value", once all five segments are in. */
    private String rows() {
        ListView table = session.controller.get().findViewById(R.id.report_listview);
        ListAdapter adapter = table.getAdapter();
        StringBuilder rows = new StringBuilder();
        // A null adapter gives an empty string, so a waitFor on rows() keeps polling until the
        // table is filled; items that are not a Pair are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Pair) {
                rows.append(((Pair<?, ?>) item).getFirst()).append('=').append(((Pair<?, ?>) item).getSecond()).append('\n');
            }
        }
        return rows.toString();
    }

    @Test
    public void showsMeasurementSegmentsAndMovesToNext() {
        // On the instrument, SITE1-0001's first measurement has target azimuth 120.0 and measured
        // azimuth 121.2; its second has target 240.0.
        assertTrue(session.waitFor(() -> rows().contains("Target Azimuth=120.0") && rows().contains("Measured Azimuth=121.2")));
        assertTrue(rows().contains("Notes=Sector A"));
        assertTrue(rows().contains("Date=Dec 01 2026"));
        assertTrue(session.text(R.id.report_table_title).contains("SITE1-0001"));

        session.tap(R.id.button_next_report);
        assertTrue(session.waitFor(() -> rows().contains("Target Azimuth=240.0")));
        // The report holds two measurements, so on the second one the next button is off.
        assertTrue(!session.controller.get().findViewById(R.id.button_next_report).isEnabled());
    }

    @Test
    public void deletesMeasurementAfterConfirmation() {
        assertTrue(session.waitFor(() -> rows().contains("Target Azimuth=120.0")));
        session.tap(R.id.button_trash);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report now holds one measurement, and the table moves on to the one that remains,
        // with target 240.0.
        assertTrue(session.waitFor(() -> session.instrument.reports().get(0).measurements.size() == 1
                && rows().contains("Target Azimuth=240.0")));
    }

    @Test
    public void sharesTheOpenReportPdf() throws IOException {
        assertTrue(session.waitFor(() -> rows().contains("Target Azimuth=120.0")));
        session.tap(R.id.button_report_share);
        assertTrue(session.waitFor(() -> {
            Intent next = shadowOf(session.controller.get()).peekNextStartedActivity();
            return next != null && Intent.ACTION_SEND.equals(next.getAction());
        }));
        Uri uri = shadowOf(session.controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = session.controller.get().getContentResolver().openInputStream(uri)) {
            // The PDF carries the report's folder name: the report name plus "-A-Report" for a
            // site report.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("SITE1-0001-A-Report"));
        }
        // Idling 11 seconds runs any timeout the share started; after a share that succeeded, the
        // button is enabled again and no failure toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(session.controller.get().findViewById(R.id.button_report_share).isEnabled());
        assertFalse(ShadowToast.showedToast("The report could not be shared"));
    }
}
