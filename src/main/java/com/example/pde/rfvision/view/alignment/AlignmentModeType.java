/*
 * Holds two int constants, 0 and 1, naming the alignment modes.
 */
package com.example.pde.rfvision.view.alignment;

final public class AlignmentModeType {
    public final static int ANTENNA = 0;
    public final static int MICROWAVE = 1;
}
