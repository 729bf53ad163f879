/*
 * Exercises SerialTaskExecutor with ScriptedTask, whose step string decides what each run does,
 * plus a few checks of task data: a download with no reports folder, the view model's app-built
 * package, and a Jackson read of an asset search reply. runQueue registers the abort listener and
 * starts the queue. resume only restarts and waits, so a test can continue the same aborted queue
 * without a second listener. Both wait up to 5000 ms for COMPLETE or ABORTED and return whatever
 * state the executor has then.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.standin.Host;
import com.example.pde.rfvision.stratasync_api.ReportGenerationMethod;
import com.example.pde.rfvision.stratasync_api.cdm.MetaDataCdm;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdm;
import com.example.pde.rfvision.stratasync_api.client.model.SearchAssetResponse;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;

/** The sync's task queue (timeouts, retries, aborts, a resume) and what its tasks read and build. */
@RunWith(RobolectricTestRunner.class)
public class SyncTasksTest {

    private final SerialTaskExecutor executor = new SerialTaskExecutor();
    private String abortReason;

    /** On each run, does its next step: 'r' retries, 'a' aborts, 'c' completes, 'd' completes a little later. */
    private static class ScriptedTask extends SerialTaskWithTimeout {
        /**
         * One character per run. Past the end, the last character repeats, so "r" retries on every
         * run.
         */
        private final String steps;
        /**
         * Counts every run, including retries and the runs after a resume; the tests assert on it.
         */
        private int runs;
        boolean cleanedUp;

        ScriptedTask(String steps, int retries) {
            this.steps = steps;
            // The base class reads this limit when the task asks to retry.
            maxRetryAttempts = retries;
        }

        @Override
        public void run() {
            // The base class's part of the run comes before the scripted step.
            super.run();
            // The index is taken before runs is incremented. For "rarc", runs 1 to 4 use r, a, r,
            // c, and any fifth run would use c again.
            char step = steps.charAt(Math.min(runs++, steps.length() - 1));
            if (step == 'r') {
                retryRunnable(0);
            } else if (step == 'a') {
                abort("scripted");
            } else if (step == 'd') {
                // Completion comes 200 ms later on the main looper, so the task is still running
                // for a while after run returns.
                new Handler(Looper.getMainLooper()).postDelayed(this::releaseSemaphore, 200);
            } else {
                releaseSemaphore();
            }
        }

        @Override
        protected void abortGracefully() {
            // Set only when an abort goes through abortGracefully, so a test can see that the
            // task's cleanup ran.
            cleanedUp = true;
        }

        @Override
        public String getTaskDescription() {
            return "scripted";
        }
    }

    /** A listener that hands on the reason of each abort. */
    static OnSerialTaskListener onAbort(java.util.function.Consumer<String> reason) {
        return new OnSerialTaskListener() {
            @Override
            public void onTaskMessageUpdated(String message) { }

            @Override
            public void onTaskChanged(SerialTask task) { }

            @Override
            public void onTaskStateChanged(SerialTaskState state, String message) {
                // Other states are ignored. The message that comes with ABORTED is the abort
                // reason.
                if (state == SerialTaskState.ABORTED) {
                    reason.accept(message);
                }
            }
        };
    }

    private SerialTaskState runQueue() {
        // Adding the listener here and not in resume keeps a resumed queue from reporting each
        // abort twice.
        executor.addListener(onAbort(reason -> abortReason = reason));
        return resume();
    }

    private SerialTaskState resume() {
        executor.executeTasks();
        // Returns after at most 5000 ms even if neither end state is reached; the caller's
        // assertion then fails on the state.
        Host.waitUntil(() -> executor.state() == SerialTaskState.COMPLETE || executor.state() == SerialTaskState.ABORTED, 5000);
        return executor.state();
    }

    @Test
    public void abortedTaskResumesWithItsRetriesAndThenTheNextTaskRuns() {
        // Trace: run 1 retries, run 2 aborts the queue. After resume, run 3 retries again, because
        // the task still has a retry after the resume, and run 4 completes, so next then runs
        // once.
        ScriptedTask flaky = new ScriptedTask("rarc", 1);
        ScriptedTask next = new ScriptedTask("c", 1);
        executor.addSerialTask(flaky);
        executor.addSerialTask(next);
        assertEquals(SerialTaskState.ABORTED, runQueue());
        assertEquals("scripted", abortReason);
        assertEquals(SerialTaskState.COMPLETE, resume());
        assertEquals(4, flaky.runs);
        assertEquals(1, next.runs);
    }

    @Test
    public void retryLimitAbortsThroughTheTasksCleanup() {
        // With a limit of 2, runs 1 to 3 are the first try and two retries. The third retry
        // request goes over the limit and aborts through abortGracefully.
        ScriptedTask task = new ScriptedTask("r", 2);
        executor.addSerialTask(task);
        assertEquals(SerialTaskState.ABORTED, runQueue());
        assertEquals("Max retry count attempted", abortReason);
        assertEquals(3, task.runs);
        assertTrue(task.cleanedUp);
    }

    @Test
    public void negativeTimeoutLeavesTaskWithoutOne() {
        ScriptedTask task = new ScriptedTask("d", 1);
        // The 'd' step finishes 200 ms late. The queue still completes, which shows a negative
        // timeout leaves the task with no timeout to fire.
        task.setTimeout(-1);
        executor.addSerialTask(task);
        assertEquals(SerialTaskState.COMPLETE, runQueue());
    }

    @Test
    public void missingReportsFolderEndsTheQueueAborted() {
        // A fresh view model and the Robolectric application give the task no reports folder, so
        // it aborts with "No Files Found".
        executor.addSerialTask(new DummyDownloadReportsTask(RuntimeEnvironment.getApplication(), new StrataSyncViewModel()));
        assertEquals(SerialTaskState.ABORTED, runQueue());
        assertEquals("No Files Found", abortReason);
    }

    @Test
    public void appGeneratedPackageIsBuiltOnceHoweverOftenItIsRead() {
        StrataSyncViewModel viewModel = new StrataSyncViewModel();
        viewModel.setReportGenerationMethod(ReportGenerationMethod.APP_GENERATED);
        viewModel.setCdmPackageAppGenerated(Collections.singletonList(new Pair<>(new MetaDataCdm(), new ReportsCdm())));
        // Reading the package twice gives one entry both times, so a read does not add to what was
        // already built.
        assertEquals(1, viewModel.getCdmPackage().size());
        assertEquals(1, viewModel.getCdmPackage().size());
    }

    @Test
    public void assetSearchHitDeserializes() throws Exception {
        // The JSON key "_id" is read into the field returned by getID.
        SearchAssetResponse response = new ObjectMapper().readValue("{\"result\":[{\"_id\":1000,\"serialNo\":\"RV-1\"}]}", SearchAssetResponse.class);
        assertEquals(1000, response.getResult().get(0).getID());
    }
}
