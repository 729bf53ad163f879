package com.example.pde.rfvision.view.alignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.standin.Instrument;
import com.example.pde.rfvision.standin.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlignmentFragmentTest {

    private Session session;

    @Before
    public void setUp() {
        session = new Session();
        session.connect();
        session.instrument.point(118.0, -2.5, 0.8);
        session.tap(R.id.mainmenu_antenna_alignment);
        assertTrue(session.waitFor(() -> session.screen() instanceof AlignmentFragment));
    }

    @After
    public void tearDown() {
        session.close();
    }

    private boolean saveMessageIs(String text) {
        View box = session.controller.get().findViewById(R.id.alignment_report_save_box);
        return box.getVisibility() == View.VISIBLE && session.text(R.id.alignment_text_report_saved).equals(text);
    }

    private int tiltColour() {
        return ((TextView) session.controller.get().findViewById(R.id.alignment_tilt_value)).getCurrentTextColor();
    }

    @Test
    public void showsLiveAngleAgainstTargetAndSavesReport() {
        assertEquals("Antenna Alignment", session.text(R.id.text_title));
        assertTrue(session.waitFor(() -> session.text(R.id.alignment_azimuth_value).startsWith("118")));
        // The target azimuth is 120 and the target tilt is -3.
        assertTrue(session.text(R.id.alignment_azimuth_target_value).startsWith("120"));
        assertTrue(session.text(R.id.alignment_tilt_value).contains("2.5"));
        // A tilt of -2.5 is 0.5 off the target of -3, inside the tilt threshold of 2.5, so the
        // field has the in-threshold colour 0xFF76FF03.
        assertEquals(0xFF76FF03, tiltColour());
        // 2.8 degrees off the target (-3) is within the azimuth threshold (3), not the tilt one (2.5).
        session.instrument.point(118.0, -0.2, 0.8);
        assertTrue(session.waitFor(() -> session.text(R.id.alignment_tilt_value).contains("0.2")));
        assertEquals(0xFFFFFFFF, tiltColour());
        // The site id shown comes from the instrument.
        assertTrue(session.waitFor(() -> session.text(R.id.alignment_siteid_value).equals("SITE5")));

        // Saving appends one report to the end of the instrument's list. It is a site report, and
        // its first measurement row holds the live azimuth 118.0 at index 5.
        int reportsBefore = session.instrument.reports().size();
        session.tap(R.id.button_save);
        assertTrue(session.waitFor(() -> saveMessageIs("Report saved")));
        assertEquals(reportsBefore + 1, session.instrument.reports().size());
        Instrument.Report saved = session.instrument.reports().get(reportsBefore);
        assertEquals(ReportType.SITE_REPORT, saved.type);
        assertEquals("118.0", saved.measurements.get(0)[5]);
    }

    @Test
    public void saveIsOfferedAgainAfterPauseAndResume() {
        View save = session.controller.get().findViewById(R.id.button_save);
        assertTrue(session.waitFor(save::isEnabled));
        // After pause and resume the fragment again takes live angles, and save becomes enabled
        // again.
        session.controller.pause().resume().postResume();
        session.instrument.point(119.0, -2.5, 0.8);
        assertTrue(session.waitFor(() -> session.text(R.id.alignment_azimuth_value).startsWith("119") && save.isEnabled()));
    }

    @Test
    public void saveFailsWhenInstrumentStorageIsFull() {
        // Capacity equal to the current count leaves no room for one more report, so the save
        // fails with its message.
        session.instrument.setReportCapacity(session.instrument.reports().size());
        session.tap(R.id.button_save);
        assertTrue(session.waitFor(() -> saveMessageIs("Report could not be saved")));
    }
}
