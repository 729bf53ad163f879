/*
 * Starts DummyViewControllerActivity with no Session or instrument and checks that it opens on the
 * Notes screen, with InformationEntryFragment in the container and the note field present.
 */
package com.example.pde.rfvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.view.information_entry.InformationEntryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DummyViewControllerActivityTest {

    @Test
    public void showsNotesScreenWithoutInstrument() {
        DummyViewControllerActivity activity = Robolectric.buildActivity(DummyViewControllerActivity.class).setup().get();
        // Runs the main looper's posted work, such as the fragment transaction, before the views
        // are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Notes", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InformationEntryFragment);
        assertNotNull(activity.findViewById(R.id.editText_report_note));
    }
}
