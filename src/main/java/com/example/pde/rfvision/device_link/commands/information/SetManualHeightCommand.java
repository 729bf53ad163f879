/*
 * Sends a manual device height as an acknowledged command. The constructor checks the height up
 * front and stores BAD_PARAMETER for null, or the height's own construction error. encode then
 * returns null for any such error instead of a message.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class SetManualHeightCommand extends AckedResponseCommand implements ConstructorAppError {
    private final AppError _constructorError;
    private DeviceHeight _height;

    public SetManualHeightCommand(DeviceHeight height) {
        if (height == null) {
            _constructorError = AppError.BAD_PARAMETER;
            return;
        }
        _height = height;
        if (_height.constructorError() != AppError.NO_ERROR) {
            _constructorError = _height.constructorError();
            return;
        }
        _constructorError = AppError.NO_ERROR;
    }

    @Override
    public AppError constructorError() {
        return _constructorError;
    }

    @Override
    public byte[] encode() {
        if (_constructorError != AppError.NO_ERROR) {
            return null;
        }
        // byte 0 is for message type
        byte[] heightByteEncoding = _height.encode();
        // The message is the SET_MANUAL_HEIGHT type byte followed by the height's encoding, so an
        // n-byte height gives n + 1 bytes.
        byte[] encoding = new byte[heightByteEncoding.length + 1];
        encoding[0] = DeviceLinkMessageType.SET_MANUAL_HEIGHT.encode();
        System.arraycopy(heightByteEncoding, 0, encoding, 1, heightByteEncoding.length);
        return encoding;
    }
}
