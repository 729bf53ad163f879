package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

import java.util.List;

/**
 * totalEntries receives the counter read from bytes 1-2 of the reply.
 */
public interface GetPathPreloadCommandDelegate {
    void handleReceivedPathPreload(List<PathSelectionData> pathSelectionList, int totalEntries);

    void handlePathInformationParsingError(AppError error);
}
