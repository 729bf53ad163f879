/*
 * Notified by the executor of the next task, state changes and progress messages.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

public interface OnSerialTaskListener {
    void onTaskChanged(SerialTask task);
    void onTaskStateChanged(SerialTaskState taskState, String message);

    void onTaskMessageUpdated(String message);
}
