package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is a template for future {@link Runnable} objects.
 * <p>
 * This class should be used with an {@link SerialTaskExecutor} to provide
 * asynchronous processing in order. Subclasses call super.run() at the start of
 * {@link #run()}, which acquires the task's semaphore and starts the timeout, and
 * call {@link #releaseSemaphore()} when they are done.
 * <p>
 * Tasks are queued with {@link SerialTaskExecutor#addSerialTask(SerialTask)}.
 * <p>
 * {@link #retryRunnable(int)} runs the task again after a delay.
 */
public abstract class SerialTaskWithTimeout implements SerialTask {
    /**
     * Handler() binds to the constructing thread's Looper, so timeouts and retries run there, not
     * on the executor thread.
     */
    private Handler timeoutHandler = new Handler();
    private Handler retryHandler = new Handler();
    protected final String TAG = this.getClass().getSimpleName();
    private static final int DEFAULT_TIMEOUT_LENGTH = 5000;
    /**
     * Fires on the Handler thread and aborts the whole queue, not just this task.
     */
    private Runnable timeoutOccurred = () -> {
        Log.e(TAG, "timeout occurred");
        abort("Timeout");
    };
    /**
     * totalAttempts is counted before the compare: with 3, retries 1 to 3 are posted and the
     * fourth call aborts.
     */
    int maxRetryAttempts = DEFAULT_RETRY_ATTEMPTS;
    private static final int DEFAULT_RETRY_ATTEMPTS = 3;
    private AtomicInteger totalAttempts = new AtomicInteger(0);
    private int timeoutInMs = DEFAULT_TIMEOUT_LENGTH;
    private WeakReference<SerialTaskDelegate> delegate;



    @Override
    public void setDelegate(SerialTaskDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public void run() {
        Log.i(TAG, "run: starting ");
        // Only the first attempt acquires. A retry already holds the permit.
        acquireSemaphore(this);
        // A negative timeout leaves the task without one, as in setTimeout.
        if (timeoutInMs >= 0) {
            timeoutHandler.postDelayed(timeoutOccurred, timeoutInMs);
        }
    }

    protected void setRetryAttempts(int attempts) {
        if (attempts < 1) {
            maxRetryAttempts = 0;
        }
        this.maxRetryAttempts = attempts;
    }

    /**
     * Any pending timeout is dropped, so the clock restarts now. A negative value leaves no
     * timeout, and 0 fires at once.
     */
    protected void setTimeout(int timeoutInMs) {
        this.timeoutInMs = timeoutInMs;
        timeoutHandler.removeCallbacks(timeoutOccurred, null);
        if (this.timeoutInMs >= 0) {
            timeoutHandler.postDelayed(timeoutOccurred, this.timeoutInMs);
        }
    }

    void abort(String message) {
        Log.i(TAG, "aborting - " + message);
        // Subclass cleanup runs before the timers are cancelled and the executor is told.
        abortGracefully();
        // Cancelling both handlers keeps a pending timeout or retry from running after the abort.
        timeoutHandler.removeCallbacks(timeoutOccurred, null);
        retryHandler.removeCallbacksAndMessages(null);
        // A later run of this task, after the queue resumes or restarts, starts as a first
        // attempt again.
        totalAttempts.set(0);
        delegate.get().abort(message);
    }

    protected abstract void abortGracefully();

    /**
     * Call this method when execution completes WITHOUT errors.
     */
    protected void releaseSemaphore() {
        // The timeout is removed first so it cannot abort the queue after the task has finished.
        timeoutHandler.removeCallbacks(timeoutOccurred, null);
        totalAttempts.set(0);
        delegate.get().releaseSemaphore();
    }

    /**
     * A method that may be invoked from within the run method to verify that the
     * thread on which this is run is interrupted.
     * <p>
     * If it is, the task is aborted.
     *
     * @return true, if the thread is interrupted
     */
    boolean checkAndHandleInterrupt() {
        // Polled by long run() bodies, since cancel(true) only sets the interrupt flag.
        if (Thread.currentThread().isInterrupted()) {
            abort("Task interrupted.");
            return true;
        }
        return false;
    }

    protected void retryRunnable(int delayInMilliseconds) {
        Log.d(TAG, "Retrying in : " + delayInMilliseconds);
        timeoutHandler.removeCallbacks(timeoutOccurred, null);
        if (totalAttempts.incrementAndGet() > maxRetryAttempts) {
            abort("Max retry count attempted");
        } else {
            // Each retry gets a fresh timeout of the same length. A negative timeout stays
            // disabled.
            if (timeoutInMs >= 0) {
                Log.d(TAG, "retryRunnable: restarting timeout " + timeoutInMs);
                timeoutHandler.postDelayed(timeoutOccurred, timeoutInMs);
            }
            // Negative delays become 0, so the retry is posted immediately.
            delayInMilliseconds = delayInMilliseconds < 0 ? 0 : delayInMilliseconds;
            // The retry runs run() again on the Handler's thread, not on the executor thread.
            retryHandler.postDelayed(this, delayInMilliseconds);
        }
    }

    private void acquireSemaphore(SerialTask task) {
        // Zero attempts means this is the first run, the only one that takes the semaphore.
        if (totalAttempts.get() == 0) {
            try {
                delegate.get().acquireSemaphore(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
                delegate.get().abort(TAG + ": failed to acquire semaphore");
            }
        }
    }

    /**
     * Passes a progress message to the delegate.
     */
    void updateMessage(String message) {
        delegate.get().updateMessage(message);
    }
}
