/*
 * Actions run on the child form when accept, cancel or clear is pressed.
 */
package com.example.pde.rfvision.view.information_entry;

public interface OnInfoParentFragmentListener {
    public void applyChanges();
    public void cancel();
    public void reset();
}
