/*
 * Robolectric tests of the report list screen, run against the instrument the Session connects to.
 * setUp connects and opens the list. The tests cover the site and path lists, sharing one and then
 * two reports as PDFs through content URIs, a share that fails when the hotspot is off, the search
 * filter and its reset, and deleting a report through a confirmation dialog. To share or delete, a
 * test taps the mode button, clicks rows, then taps reports_user_prompt to act on the rows it
 * chose.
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
import android.widget.ListView;
import android.widget.SearchView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.standin.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private Session session;
    private ListView list;

    @Before
    public void setUp() {
        session = new Session();
        session.connect();
        list = session.openReports();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private Intent waitForShare() {
        assertTrue(session.waitFor(() -> {
            Intent next = shadowOf(session.controller.get()).peekNextStartedActivity();
            // startsWith accepts both ACTION_SEND and ACTION_SEND_MULTIPLE, because the second's
            // action string begins with the first's. peek leaves the intent in place, and
            // getNextStartedActivity then takes it.
            return next != null && next.getAction() != null && next.getAction().startsWith(Intent.ACTION_SEND);
        }));
        return shadowOf(session.controller.get()).getNextStartedActivity();
    }

    private String read(Uri uri) throws IOException {
        try (InputStream in = session.controller.get().getContentResolver().openInputStream(uri)) {
            // ISO-8859-1 keeps one char per byte, so markers such as %PDF and plain text in the
            // file can be searched for.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void listsBothReportTypesInBatches() {
        // Five site reports are held, SITE1-0001 to SITE4-0005; names are sent four at a time, so
        // index 4 exists only after a second batch has arrived.
        assertEquals("SITE1-0001", names().get(0));
        assertEquals("SITE4-0005", names().get(4));
        assertEquals("Site Reports", session.text(R.id.reports_info_title));
        session.tap(R.id.reports_microwave_select);
        // Three path reports follow, numbered on from the sites, so the first is LINK1-0006.
        assertTrue(session.waitFor(() -> list.getAdapter().getCount() == 3 && names().get(0).equals("LINK1-0006")));
        assertEquals("Path Reports", session.text(R.id.reports_info_title));
    }

    @Test
    public void sharesOneAndTwoReportPdfsThroughFileProvider() throws IOException {
        session.tap(R.id.button_report_share);
        // Row 1 is SITE1-0002.
        Session.clickRow(list, 1);
        session.tap(R.id.reports_user_prompt);
        Intent single = waitForShare();
        assertEquals(Intent.ACTION_SEND, single.getAction());
        Uri uri = single.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, as a FileProvider gives, rather than a file path.
        assertEquals("content", uri.getScheme());
        assertTrue(read(uri).startsWith("%PDF"));
        assertTrue(read(uri).contains("SITE1-0002-A-Report"));
        assertTrue(session.controller.get().findViewById(R.id.button_filter_reset).isEnabled());

        // The share button must be enabled again before a second share can start.
        assertTrue(session.waitFor(() -> session.controller.get().findViewById(R.id.button_report_share).isEnabled()));
        session.tap(R.id.button_report_share);
        Session.clickRow(list, 0);
        // Rows 0 and 3 give two files, which are sent together with ACTION_SEND_MULTIPLE.
        Session.clickRow(list, 3);
        session.tap(R.id.reports_user_prompt);
        Intent multiple = waitForShare();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        ArrayList<Uri> uris = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(read(uris.get(0)).startsWith("%PDF") && read(uris.get(1)).startsWith("%PDF"));
        // The finished share's timeout leaves a delete begun after it alone.
        session.tap(R.id.button_trash);
        // 16 seconds idles past that timeout; the delete prompt stays visible and no failure toast
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ShadowToast.showedToast("The report could not be shared"));
        assertEquals(android.view.View.VISIBLE, session.controller.get().findViewById(R.id.reports_user_prompt).getVisibility());
    }

    @Test
    public void shareReportsFailureWhenDownloadFails() {
        // With the hotspot off, the instrument's HTTP server does not serve the report, so the
        // download fails.
        session.instrument.setHotspot(false);
        session.tap(R.id.button_report_share);
        Session.clickRow(list, 0);
        session.tap(R.id.reports_user_prompt);
        assertTrue(session.waitFor(() -> ShadowLog.getLogsForTag("Reports").stream().anyMatch(log -> log.msg.contains("failed"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("The report could not be shared", ShadowToast.getTextOfLatestToast());
        // No share is started when the download has failed.
        assertEquals(null, shadowOf(session.controller.get()).peekNextStartedActivity());
    }

    @Test
    public void filterAndResetChangeTheList() {
        SearchView search = session.controller.get().findViewById(R.id.reports_search_bar);
        search.setQuery("site1", true);
        // The query reaches the instrument upper-cased as SITE1, and the two SITE1 reports match
        // it.
        assertTrue(session.waitFor(() -> session.instrument.filter().equals("SITE1") && list.getAdapter().getCount() == 2));
        session.tap(R.id.button_filter_reset);
        assertTrue(session.waitFor(() -> session.instrument.filter().isEmpty() && list.getAdapter().getCount() == 5));

        // A search submitted while the path list is still being fetched replaces that fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        session.controller.get().findViewById(R.id.reports_microwave_select).performClick();
        search.setQuery("link1", true);
        assertTrue(session.waitFor(() -> session.instrument.filter().equals("LINK1") && list.getAdapter().getCount() == 1));
        session.settle();
        // Only LINK1-0006 remains: no rows from the unfiltered path fetch are left in the list.
        assertEquals(List.of("LINK1-0006"), names());
    }

    @Test
    public void deleteAsksForConfirmationThenDeletes() {
        session.tap(R.id.button_trash);
        // Row 2 is SITE2-0003.
        Session.clickRow(list, 2);
        session.tap(R.id.reports_user_prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this report?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Eight reports are held at start, five site and three path; removing one leaves 7 on the
        // instrument and 4 in the site list.
        assertTrue(session.waitFor(() -> session.instrument.reports().size() == 7 && list.getAdapter().getCount() == 4));
        assertTrue(!names().contains("SITE2-0003"));
        assertTrue(session.waitFor(() -> session.controller.get().findViewById(R.id.button_filter_reset).isEnabled()));
    }
}
