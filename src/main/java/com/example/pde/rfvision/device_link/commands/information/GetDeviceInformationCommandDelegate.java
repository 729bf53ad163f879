/*
 * Receives either the decoded DeviceInfo together with the requested type, or the parsing error.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

public interface GetDeviceInformationCommandDelegate {
    void handleReceivedDeviceInformation(DeviceInfo deviceInfo, DeviceInfoType infoType);
    void handleDeviceInfoParsingError(AppError error);
}
