/*
 * Robolectric tests that drive the app's site, path, note, manual-height and preset entry screens
 * through a Session and check what the connected instrument ends up holding. Every test opens an
 * alignment screen from the main menu, taps into an entry screen and, through waitForScreen, waits
 * until the instrument's screen number and the app's InformationEntryFragment with the matching
 * child fragment agree before it types anything. Text goes in through type or replace, which
 * differ in whether input filters see one key at a time or one whole edit. setUp connects a fresh
 * Session, and tearDown restores the default locale, which one test changes, before closing it.
 */
package com.example.pde.rfvision.view.information_entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.standin.Session;
import com.example.pde.rfvision.view.alignment.AlignmentFragment;
import com.example.pde.rfvision.view.information_entry.child_fragments.ChildFragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InformationEntryTest {

    private Session session;
    /**
     * Read when the test object is built, before any test changes it; tearDown puts it back so the
     * German locale set in pathEntryAndManualHeightAreSent does not carry into later tests in the
     * same JVM.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @Before
    public void setUp() {
        session = new Session();
        session.connect();
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
        session.close();
    }

    /** Replaces the field's text key by key, as typing does, so input filters see each key. */
    private void type(int id, String text) {
        EditText field = session.controller.get().findViewById(id);
        // Clearing first makes the typed text replace the value loaded from the instrument instead
        // of following it. Each append is then its own edit, so an input filter judges the comma
        // in "tower,9" alone and the field ends as "tower9".
        field.getText().clear();
        for (char key : text.toCharArray()) {
            field.getText().append(key);
        }
    }

    /** Replaces the field's whole text in one edit, as selecting it all and typing a key does. */
    private void replace(int id, String text) {
        ((EditText) session.controller.get().findViewById(id)).setText(text);
    }

    private boolean acceptEnabled() {
        return session.controller.get().findViewById(R.id.button_accept).isEnabled();
    }

    private void openAlignment(int modeButton) {
        session.tap(modeButton);
        waitForAlignment();
    }

    /** Waits until the alignment screen shows a status and has its site or path answer. */
    private void waitForAlignment() {
        // An azimuth text ending in a degree sign is taken as the sign that the site or path
        // answer has been shown; the fragment type alone would be true before that.
        assertTrue(session.waitFor(() -> session.screen() instanceof AlignmentFragment
                && session.text(R.id.alignment_azimuth_value).endsWith("°")));
        session.settle();
    }

    /** Waits until the instrument and the app show the entry screen, its entry fragment resumed. */
    private void waitForScreen(int number) {
        // The expected child class is asked of ChildFragmentFactory for the same number, so the
        // check follows the factory's mapping, for example 3 for site entry, 8 for path entry, 16
        // for manual height and 31 for the note.
        Class<?> entry = ChildFragmentFactory.getChildFragment(number).getClass();
        assertTrue("screen " + number, session.waitFor(() -> {
            if (session.instrument.screen() != number || !(session.screen() instanceof InformationEntryFragment)) {
                return false;
            }
            Fragment child = session.screen().getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
            // A resumed child has its views and listeners in place, so the typing that follows
            // reaches them.
            return child != null && child.getClass() == entry && child.isResumed();
        }));
        session.settle();
    }

    @Test
    public void siteEntrySavesTypedValuesAndFiltersBadCharacters() {
        openAlignment(R.id.mainmenu_antenna_alignment);
        session.tap(R.id.alignment_siteid_textbox);
        waitForScreen(3);
        // The field first shows SITE5, the site the instrument holds at start; typing begins only
        // after that value has arrived.
        assertTrue(session.waitFor(() -> session.text(R.id.editText_siteID).equals("SITE5")));

        type(R.id.editText_siteID, "tower,9");
        assertEquals("tower9", session.text(R.id.editText_siteID));
        type(R.id.editText_sector, "C");
        type(R.id.editText_azimuth, "45.5");
        assertTrue(acceptEnabled());
        // A lone minus sign leaves no valid azimuth, so accept turns off until a number is typed
        // again.
        replace(R.id.editText_azimuth, "-");
        assertFalse(acceptEnabled());
        type(R.id.editText_azimuth, "45.5");
        session.tap(R.id.button_accept);

        // Accepting sends the entry and returns the instrument to screen 2, its alignment screen.
        assertTrue(session.waitFor(() -> session.instrument.screen() == 2));
        SiteInformation site = session.instrument.siteInformation();
        // The ID typed in lower case arrives upper-cased at the instrument.
        assertEquals("TOWER9", site.siteID);
        assertEquals("C", site.sectorID);
        assertEquals(45.5, site.targetOrientation.azimuth.getValueInDegrees(), 0.6);
    }

    @Test
    public void noteIsSavedAndCleared() {
        openAlignment(R.id.mainmenu_antenna_alignment);
        session.tap(R.id.alignment_siteid_textbox);
        waitForScreen(3);
        session.tap(R.id.button_note);
        waitForScreen(31);
        type(R.id.editText_report_note, "Bracket tightened");
        session.tap(R.id.button_accept);
        // The note reaches the instrument's note field exactly as typed.
        assertTrue(session.waitFor(() -> session.instrument.note().equals("Bracket tightened")));

        // After the note is accepted both sides return to the site entry screen, number 3.
        waitForScreen(3);
        session.tap(R.id.button_note);
        waitForScreen(31);
        // Reopening the note screen shows the saved note again.
        assertTrue(session.waitFor(() -> session.text(R.id.editText_report_note).equals("Bracket tightened")));
        // Clear followed by accept must leave the instrument with an empty note, not the old one.
        session.tap(R.id.button_clear);
        session.tap(R.id.button_accept);
        assertTrue(session.waitFor(() -> session.instrument.note().isEmpty()));
    }

    @Test
    public void pathEntryAndManualHeightAreSent() {
        openAlignment(R.id.mainmenu_microwave_alignment);
        // A phone whose language writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        session.tap(R.id.alignment_pathid_textbox);
        waitForScreen(8);
        assertTrue(session.waitFor(() -> session.text(R.id.editText_pathid).equals("LINK4")));
        type(R.id.editText_pathid, "HOP77");
        assertTrue(acceptEnabled());
        replace(R.id.editText_latitude, "-");
        assertFalse(acceptEnabled());
        // 52.25 typed with a point must reach the instrument as 52.25 even though the locale's
        // decimal separator is a comma.
        type(R.id.editText_latitude, "52.25");
        type(R.id.editText_height, "31.5");
        session.tap(R.id.button_accept);
        assertTrue(session.waitFor(() -> session.instrument.screen() == 2));
        PathInformation path = session.instrument.pathInformation();
        assertEquals("HOP77", path.pathId);
        assertEquals(52.25, path.latitudeInDegrees, 1e-6);
        assertEquals(31.5, path.height, 1e-3);

        waitForAlignment();
        session.tap(R.id.alignment_meta_data_textbox);
        waitForScreen(16);
        type(R.id.editText_manualHeight, "12.75");
        session.tap(R.id.button_accept);
        // The instrument keeps the manual height in thousandths of a metre: 12.75 × 1000 = 12750.
        assertTrue(session.waitFor(() -> session.instrument.manualHeightThousandths() == 12750));
    }

    @Test
    public void presetsArePickedFromBothPreloadLists() {
        openAlignment(R.id.mainmenu_antenna_alignment);
        session.tap(R.id.alignment_siteid_textbox);
        waitForScreen(3);
        session.tap(R.id.button_preload);
        assertTrue(session.waitFor(() -> session.screen() instanceof SiteSelectorFragment));
        ListView sites = session.controller.get().findViewById(R.id.siteSelect_listView);
        // Six site presets, PRE1 to PRE6, are held on the instrument and sent four at a time, so a
        // count of 6 means the second batch is in as well.
        assertTrue(session.waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 6));
        // Position 2 is the third entry, PRE3, whose azimuth field is 3 × 30 = 90, the value
        // checked below.
        shadowOf(sites).performItemClick(2);
        session.tap(R.id.button_accept);
        assertTrue(session.waitFor(() -> "PRE3".equals(session.instrument.siteInformation().siteID)));
        assertEquals(90.0, session.instrument.siteInformation().targetOrientation.azimuth.getValueInDegrees(), 0.6);

        waitForScreen(3);
        // Cancel and then back return both sides to the main menu, instrument screen 0, so
        // microwave alignment is opened fresh.
        session.tap(R.id.button_cancel);
        waitForAlignment();
        session.tap(R.id.button_back);
        assertTrue(session.waitFor(() -> session.instrument.screen() == 0
                && session.screen() instanceof com.example.pde.rfvision.view.main_menu.MainMenuFragment));
        session.settle();
        openAlignment(R.id.mainmenu_microwave_alignment);
        session.tap(R.id.alignment_pathid_textbox);
        waitForScreen(8);
        session.tap(R.id.button_preload);
        assertTrue(session.waitFor(() -> session.screen() instanceof PathSelectorFragment));
        ListView paths = session.controller.get().findViewById(R.id.siteSelect_listView);
        // Five path presets, HOP1 to HOP5; position 4 picks HOP5.
        assertTrue(session.waitFor(() -> paths.getAdapter() != null && paths.getAdapter().getCount() == 5));
        shadowOf(paths).performItemClick(4);
        // A second accept, after the debounce time but before the app has moved on, does nothing.
        android.view.View accept = session.controller.get().findViewById(R.id.button_accept);
        // Idling 600 ms first lets the debounce from earlier taps lapse, so the first click
        // counts. advanceBy then moves the clock another 600 ms without running the main looper,
        // so the second click arrives while the first accept is still being handled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        accept.performClick();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        accept.performClick();
        assertTrue(session.waitFor(() -> "HOP5".equals(session.instrument.pathInformation().pathId)));
    }
}
