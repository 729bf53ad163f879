/*
 * Lists the status codes carried in an ACK reply, each bound to a byte value from 0 to 4 that
 * index() returns.
 */
package com.example.pde.rfvision.device_link.commands;

public enum AckReturnCode {

    SUCCESS((byte)0),
    UNKNOWN_COMMAND((byte)1),
    INVALID_COMMAND_FORMAT((byte)2),
    INVALID_PARAMETER_FORMAT((byte)3),
    COMMAND_NOT_AVAILABLE((byte)4);

    private final byte _Index;

    AckReturnCode(byte index) {this._Index = index;}

    public final byte index() {return _Index; }
}
