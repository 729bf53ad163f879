/*
 * Callbacks that receive either a decoded measurement segment of the requested info type or an
 * error.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;

public interface GetCurrentReportMeasurementCommandDelegate {
    void handleCurrentReportMeasurementSegment(ReportMeasurementSegment response);
    void handleGetCurrentReportMeasurementCommandError(AppError error);
}
