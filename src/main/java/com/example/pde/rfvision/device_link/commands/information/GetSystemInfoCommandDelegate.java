/*
 * Callbacks for a system information reply: the decoded SystemInfo, or the error that stopped
 * decoding.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

public interface GetSystemInfoCommandDelegate {
    void handleReceivedSystemInfo(SystemInfo systemInfo);
    void handleSystemInfoParsingError(AppError error);
}
