/*
 * Receives either a successfully decoded PathInformation or the error recorded during its
 * construction.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

public interface GetPathInformationCommandDelegate {
    void handleReceivedPathInformation(PathInformation pathInformation);

    void handlePathInformationParsingError(AppError error);
}
