package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * NOTE: Unimplemented Command
 *
 * Command to get information about the device.
 */

public class GetDeviceInfoCommand implements DeviceLinkCommand {
    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public byte[] encode() {
        // TODO: Update this.
        return new byte[0];
    }

    @Override
    public AppError execute(byte[] response) {
        // TODO: Update this.
        return null;
    }
}
