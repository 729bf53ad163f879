package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class provides a base for subsequent serial tasks that have a need to be executed
 * in order.
 * Each runnable task has a semaphore. The first runnable acquires its semaphore first, the
 * second task in the list must acquire its semaphore to starting execution.
 *
 * The executor MUST release the semaphore before instantiating the next runnable in case the
 * runnable should abort, end prematurely and not release the lock.
 */
public class SerialTaskExecutor implements SerialTaskDelegate {
    private final String TAG = this.getClass().getSimpleName();

    private SerialTaskState currentState = SerialTaskState.IDLE;
    /**
     * Run order is list order, and each entry pairs a task with the semaphore that gates its
     * run().
     */
    private List<WaitableTask> tasks = new ArrayList<>();
    /**
     * Index of the running task, advanced only in releaseSemaphore.
     */
    private AtomicInteger currentTaskIndex = new AtomicInteger(0);
    private List<OnSerialTaskListener> onChangeListeners = new ArrayList<>();
    private ExecutorService executor;
    private Future<?> currentTask;

    public SerialTaskExecutor() {

    }

    public void addListener(OnSerialTaskListener onChangeListener) {
        if (onChangeListener != null) {
            this.onChangeListeners.add(onChangeListener);
        }
    }

    public void removeListener(OnSerialTaskListener onChangeListener) {
        if (onChangeListener != null) {
            this.onChangeListeners.remove(onChangeListener);
        }
    }

    public int taskCount() {
        return tasks.size();
    }


    private void informTaskChange(SerialTask task) {
        for (OnSerialTaskListener listener : onChangeListeners) {
            listener.onTaskChanged(task);
        }
    }

    /**
     * Informs listeners, then submits the task. Out-of-range indexes and an aborted executor
     * submit nothing.
     */
    private void executeTask(int taskIndex) {
        if (tasks.size() <= taskIndex) {
            Log.d(TAG, "executeTask: Attempting to execute out of bounds task");
            return;
        }
        if (currentState == SerialTaskState.ABORTED) {
            return;
        }
        informTaskChange(tasks.get(taskIndex).runnable);
        // RUNNING is set before the task is submitted: a task that finishes at once, released
        // from another thread, would otherwise have its COMPLETE overwritten. On a single-thread
        // executor, a task submitted from inside the current run() starts only after that run()
        // returns.
        changeState(SerialTaskState.RUNNING, "");
        currentTask = executor.submit(tasks.get(taskIndex).runnable);
    }

    private void changeState(SerialTaskState newState, String message) {
        currentState = newState;
        for (OnSerialTaskListener listener : onChangeListeners) {
            listener.onTaskStateChanged(currentState, message);
        }
    }

    /**
     * A second call while RUNNING does nothing.
     */
    public void executeTasks() {
        switch (currentState) {
            case IDLE:
            case COMPLETE:
                currentTaskIndex.set(0);
                break;
            case RUNNING:
                return;
            // ABORTED keeps the index, so a new call resumes at the task that was aborted. The
            // state leaves ABORTED first, or executeTask would submit nothing.
            default:
                currentState = SerialTaskState.IDLE;
        }

        // A new executor is needed because abort() shuts the previous one down.
        executor = Executors.newSingleThreadExecutor();
        executeTask(currentTaskIndex.get());
    }

    public SerialTaskState state() {
        return currentState;
    }

    /**
     * Add a task to the task manager.
     *
     * This task is queued for execution.
     *
     * @param task, the task, or listener, to request for execution
     */
    public void addSerialTask(SerialTask task) {
        // The first task gets a free permit. Later tasks have theirs taken now, so their run()
        // blocks until releaseSemaphore frees it.
        Semaphore semaphore = new Semaphore(1);
        if (tasks.size() >= 1) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        tasks.add(new WaitableTask(task, semaphore));
        task.setDelegate(this);
    }

    public void removeSerialTask(SerialTask task) {
        for (WaitableTask waitableTask : tasks) {
            // Matching is by hashCode. Returning right after remove avoids iterating a modified
            // list.
            if (waitableTask.runnable.hashCode() == task.hashCode()) {
                tasks.remove(waitableTask);
                return;
            }
        }
    }

    /**
     * The task should wait until a task calls releaseSemaphore.
     * @param task, the task that will await another task
     */
    public void acquireSemaphore(SerialTask task) throws InterruptedException {
        for (WaitableTask waitableTask : tasks) {
            // Every entry with an equal hashCode is acquired in turn.
            if (waitableTask.runnable.hashCode() == task.hashCode()) {
                waitableTask.semaphore.acquire();
            }
        }
    }

    /**
     * Release the semaphore to allow other waiting tasks to commence
     */
    public void releaseSemaphore() {
        // Called with no task left to release, this aborts instead.
        if (currentTaskIndex.get() >= tasks.size()) {
            Log.d(TAG, "releaseSemaphore -> attempting to access out of bounds task.");
            abort("");
            return;
        }
        WaitableTask finishedTask = tasks.get(currentTaskIndex.get());
        // Restores the current task's permit so a later executeTasks() from index 0 can acquire it
        // again.
        finishedTask.semaphore.release();
        tasks.set(currentTaskIndex.get(), finishedTask);

        // The index is advanced before the check. With 3 tasks, releasing index 2 gives 3, and the
        // state becomes COMPLETE.
        if (tasks.size() > currentTaskIndex.incrementAndGet()) {
            WaitableTask nextTask = tasks.get(currentTaskIndex.get());
            nextTask.semaphore.release();
            tasks.set(currentTaskIndex.get(), nextTask);
            // The next task's permit is released before it is submitted, so its acquire does not
            // block.
            executeTask(currentTaskIndex.get());
        } else {
            changeState(SerialTaskState.COMPLETE, "");
        }
    }

    /**
     * Abort further tasks. A currently running task is cancelled and interrupted.
     *
     */
    public void abort(String message) {
        if (currentTask != null && !currentTask.isDone()) {
            Log.d(TAG, "abort: " + tasks.get(currentTaskIndex.get()).runnable.getClass().getSimpleName());
            // Interrupts the running task. Its run() sees this through checkAndHandleInterrupt().
            currentTask.cancel(true);
        }

        // The current task's permit is given back, so its run() can take it again when
        // executeTasks() resumes there.
        if (currentTaskIndex.get() < tasks.size()) {
            Semaphore semaphore = tasks.get(currentTaskIndex.get()).semaphore;
            if (semaphore.availablePermits() == 0) {
                semaphore.release();
            }
        }

        changeState(SerialTaskState.ABORTED, message);
        // After shutdown nothing more can be submitted until executeTasks() makes a new executor.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Passes the message on to all listeners.
     */
    public void updateMessage(String message) {
        for (OnSerialTaskListener listener : onChangeListeners) {
            listener.onTaskMessageUpdated(message);
        }
    }

    private class WaitableTask {
        SerialTask runnable;
        Semaphore semaphore;

        WaitableTask(SerialTask runnable, Semaphore semaphore) {
            this.runnable = runnable;
            this.semaphore = semaphore;
        }
    }
}
