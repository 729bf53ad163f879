/*
 * Enum with two constants naming the report generation source, APP_GENERATED or
 * RFVISION_GENERATED.
 */
package com.example.pde.rfvision.stratasync_api;

public enum ReportGenerationMethod {
	APP_GENERATED,
	RFVISION_GENERATED
}
