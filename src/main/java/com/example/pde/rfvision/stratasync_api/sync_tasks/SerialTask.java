/*
 * A Runnable the executor queues; adding it hands it the executor as delegate.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

public interface SerialTask extends Runnable {
    void setDelegate(SerialTaskDelegate delegate);

    String getTaskDescription();
}
