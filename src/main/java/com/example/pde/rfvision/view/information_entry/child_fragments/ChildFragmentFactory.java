/*
 * Picks the entry fragment that matches an information screen id.
 */
package com.example.pde.rfvision.view.information_entry.child_fragments;

import androidx.fragment.app.Fragment;

import com.example.pde.rfvision.AppScreen;

import javax.annotation.Nullable;

public class ChildFragmentFactory {

    // Maps an information command id to its entry fragment
    @Nullable
    public static Fragment getChildFragment(int id) {

        switch(id) {

            case AppScreen.SITE_INFORMATION_ENTRY:
                return new SiteEntryFragment();

            case AppScreen.HEIGHT_ENTRY:
                return new HeightEntryFragment();

            case AppScreen.PATH_INFORMATION_ENTRY:
                return new PathEntryFragment();

            case AppScreen.REPORT_NOTE_ENTRY:
                return new ReportNoteFragment();

            // Any id not listed here yields null, so callers must check the result before adding
            // it.
            default:
                return null;
        }
    }
}
