/*
 * Callbacks that receive either the report names with the device's counter, or an error.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;

public interface GetReportListCommandDelegate {
    void handleReportList(String[] reportList, int counter);
    void handleGetReportListError(AppError error);
}
