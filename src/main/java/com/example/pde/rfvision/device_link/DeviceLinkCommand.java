package com.example.pde.rfvision.device_link;

import com.example.pde.rfvision.AppError;

/**
 * One device command. encode() gives the payload without the sequence byte, which
 * DeviceLinkMessage prepends.
 */
public interface DeviceLinkCommand {
    /**
     * @return encoded msg
     */
    byte[] encode();

    /**
     * @param response to process, the response bytes will include the command code byte value but not the message sequence byte
     * @return the result of interpreting the response
     */
    AppError execute(byte[] response);

    /**
     * @return true if command potentially changes state
     */
    boolean requireStatusUpdate();
}
