/*
 * The kinds of information, each with the code sent in requests and expected back in reply byte 2.
 */
package com.example.pde.rfvision.device_link.commands.information;

public enum DeviceInfoType {

    METADATA(0x00),

    SOFTWARE_OPTIONS(0x01),

    USER_SETTINGS(0x02);

    private final int value;

    DeviceInfoType(final int value)
    {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
