/*
 * Holds four byte result codes, 0 through 3, named for execute success, failure, out-of-space
 * failure and in-progress.
 */
package com.example.pde.rfvision.device_link.commands.reports;

public final class RfVision_ExecuteResults
{
    public static final byte EXECUTE_SUCCESS = (byte)0;
    public static final byte EXECUTE_FAIL = (byte)1;
    public static final byte EXECUTE_FAIL_OUT_OF_SPACE = (byte)2;
    public static final byte EXECUTE_IN_PROGRESS = (byte)3;
}
