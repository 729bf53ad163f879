/*
 * Receives either a successfully decoded SiteInformation or the error recorded during its
 * construction.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

public interface GetSiteInformationCommandDelegate {
    void handleReceivedSiteInformation(SiteInformation siteInformation);

    void handleSiteInformationParsingError(AppError error);
}
