package com.example.pde.rfvision.stratasync_api.sync_tasks;

/**
 * These describe the possible states the {@link SerialTaskExecutor} may be.
 */
public enum SerialTaskState {
    /**
     * IDLE is only the initial state. COMPLETE and IDLE restart from the first task, and ABORTED
     * resumes where it stopped.
     */
    IDLE, RUNNING, ABORTED, COMPLETE;

    SerialTaskState() {

    }
}
