package com.example.pde.rfvision.view.information_entry.child_fragments;

import androidx.fragment.app.Fragment;

import javax.annotation.Nullable;

public class ChildFragmentFactory {

    // Maps an information command id to its entry fragment
    @Nullable
    public static Fragment getChildFragment(int id) {

        // Each call returns a new fragment. An id not listed here returns null, so callers must
        // handle null.
        switch(id) {

            case 3:
                return new SiteEntryFragment();

            case 16:
                return new HeightEntryFragment();

            case 8:
                return new PathEntryFragment();

            case 31:
                return new ReportNoteFragment();

            default:
                return null;
        }
    }
}
