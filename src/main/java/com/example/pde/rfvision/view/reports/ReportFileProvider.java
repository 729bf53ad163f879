/*
 * Extends the AndroidX FileProvider unchanged, adding no members or behaviour.
 */
package com.example.pde.rfvision.view.reports;

import androidx.core.content.FileProvider;

public class ReportFileProvider extends FileProvider {
}
