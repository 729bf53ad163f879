/*
 * Callbacks that receive either the raw save-report status byte or an error value.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;

public interface GetSaveReportResultCommandDelegate {
    void handleGetSaveReportResult(byte result);
    void handleGetSaveReportResultCommandError(AppError error);
}
