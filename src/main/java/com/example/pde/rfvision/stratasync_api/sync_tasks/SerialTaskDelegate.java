/*
 * Executor side that tasks call: they wait for and release their turn through per-task semaphores,
 * abort the queue, and pass on progress messages.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

public interface SerialTaskDelegate {
    SerialTaskState state();

    void addSerialTask(SerialTask runnable);

    void removeSerialTask(SerialTask runnable);

    void acquireSemaphore(SerialTask task) throws InterruptedException;

    void releaseSemaphore();

    void abort(String message);

    void updateMessage(String message);
}
