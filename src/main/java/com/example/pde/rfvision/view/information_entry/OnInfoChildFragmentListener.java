/*
 * Callback that reports the entry form's validity, which enables or disables accept.
 */
package com.example.pde.rfvision.view.information_entry;

public interface OnInfoChildFragmentListener {
    public void isEntryValid(boolean valid);
}
