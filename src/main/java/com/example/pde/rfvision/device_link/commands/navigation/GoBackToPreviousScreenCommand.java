/*
 * Builds the one-byte, acked request that makes the range finder act as if its back button were
 * pressed.
 */
package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Causes the range finder to mimic a backwards button press.
 */

public class GoBackToPreviousScreenCommand extends AckedResponseCommand {

    public GoBackToPreviousScreenCommand(){}

    @Override
    public byte[] encode() {
        byte[] code = new byte[1];
        // Only the encoded message type is sent; no arguments follow it.
        code[0] = DeviceLinkMessageType.GO_BACK_TO_PREVIOUS_SCREEN.encode();

        return code;
    }

}
