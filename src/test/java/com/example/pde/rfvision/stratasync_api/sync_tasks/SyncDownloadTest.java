package com.example.pde.rfvision.stratasync_api.sync_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.pde.rfvision.stratasync_api.ReportGenerationMethod;
import com.example.pde.rfvision.standin.InstrumentServer;
import com.example.pde.rfvision.standin.Session;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncDownloadTest {

    private Session session;
    private final StrataSyncViewModel viewModel = new StrataSyncViewModel();
    private final SerialTaskExecutor executor = new SerialTaskExecutor();
    private String abortReason;

    @Before
    public void setUp() {
        session = new Session();
        session.connect();
        executor.addListener(SyncTasksTest.onAbort(reason -> abortReason = reason));
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Each call queues a new set of the three tasks, so a test should call this once.
     */
    private SerialTaskState runDownloadAndAssemble() {
        Context context = RuntimeEnvironment.getApplication();
        executor.addSerialTask(new DeleteRfvisionReportsTask(context, viewModel));
        executor.addSerialTask(new DownloadReportsTask(context, session.service.getConnectedDevice(), viewModel));
        executor.addSerialTask(new AssembleCdmTask(context, viewModel));
        executor.executeTasks();
        // Both COMPLETE and ABORTED end the wait, so an aborting queue returns at once and does
        // not sit until the session's wait gives up.
        session.waitFor(() -> executor.state() == SerialTaskState.COMPLETE || executor.state() == SerialTaskState.ABORTED);
        return executor.state();
    }

    @Test
    public void takesInstrumentBuiltPackagesOverRestApi() {
        InstrumentServer.setRestApi(true);
        assertEquals(SerialTaskState.COMPLETE, runDownloadAndAssemble());
        assertEquals(ReportGenerationMethod.RFVISION_GENERATED, viewModel.getReportGenerationMethod());
        assertEquals(8, viewModel.getCdmPackageCount());
        assertTrue(viewModel.getCdmPackage().get(0).getSecond().contains("\"cdmVersion\":\"2.0\""));
        assertEquals(8, InstrumentServer.confirmedFiles().size());
    }

    @Test
    public void abortsWhenInstrumentListsNoReports() {
        // With no reports listed, the download task aborts the queue, and the listener from setUp
        // captures the Wi-Fi message.
        session.instrument.eraseReports();
        assertEquals(SerialTaskState.ABORTED, runDownloadAndAssemble());
        assertEquals("Unable to Download from RfVision WiFi", abortReason);
    }
}
