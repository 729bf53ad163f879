/*
 * Callbacks for a site preload response: the parsed site entries with a total entry count, or a
 * parsing error.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

import java.util.List;

public interface GetSitePreloadCommandDelegate {
    void handleReceivedSitePreload(List<SiteSelectionData> siteSelectionData, int totalEntries);
    void handleSitePreloadParsingError(AppError parsingError);
}
