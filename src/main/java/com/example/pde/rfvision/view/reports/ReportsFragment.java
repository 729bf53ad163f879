/*
 * Shows the report names stored on a connected device and lets the user switch between two report
 * types, filter by a search string, open one report, delete several, or download several as PDFs
 * and hand them to a share intent. Fetching is a chain: sendGetReportListRequest asks for the list
 * from index 0, and handleReportList appends each batch and asks for the next one until
 * reportCount names are held. A request made while a fetch is running waits in a queue and
 * restarts the chain. userMode decides what a row click does and which layouts are visible. A
 * Handler runs a 2 s hotspot poll while the fragment is resumed and also runs the 15 s share
 * timeout.
 */
package com.example.pde.rfvision.view.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_link.commands.reports.DeleteReportCommand;
import com.example.pde.rfvision.device_link.commands.reports.FilterReportsCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetReportListCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetReportListCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.OpenReportCommand;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.wifi.ReportDownloadManager;
import com.example.pde.rfvision.utility.connection.http.FileDownloadListener;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;
import com.example.pde.rfvision.view.StrataSyncActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The fragment is its own delegate for list batches, delete completions and PDF download results,
 * so all of these callbacks read and change the same fields below.
 */
public class ReportsFragment extends Fragment implements AdapterView.OnItemClickListener,
		GetReportListCommandDelegate, Device.CommandSendCompletionHandler, FileDownloadListener {

	private static final String TAG = "Reports";

	/**
	 * Read only by the share prompt: 15000 ms, so 15 s.
	 */
	private final int REPORT_SHARING_TIMEOUT_MS = 15000;
	/**
	 * onCreateView gives each of these ImageViews the debounced listener, skipping any id that the
	 * inflated layout lacks.
	 */
	private final int[] _buttonIdList = {R.id.button_back, R.id.button_trash, R.id.button_report_share, R.id.button_filter_reset};
	/**
	 * In the click listener the microwave tab requests PATH_REPORT and the antenna tab requests
	 * SITE_REPORT.
	 */
	private final int[] reportTypeSelectorIdList = {R.id.reports_microwave_select, R.id.reports_antenna_select};
	/**
	 * Names picked in SHARE or DELETE mode. Every real mode change clears it, and its size chooses
	 * between the single and the multiple share intent.
	 */
	private final List<String> selectedReportsList = new ArrayList<>();
	/**
	 * The adapter's backing list, so it is cleared and refilled in place rather than replaced.
	 */
	private final List<String> reportsList = new ArrayList<>();

	/**
	 * Idle and Complete let a request go out at once, and InProgress sends it to the queue. It
	 * becomes InProgress on send, Complete after the last batch and Idle on an error.
	 */
	private GetReportListCommand.ReportProgress reportProgress = GetReportListCommand.ReportProgress.Idle;
	/**
	 * The type the list currently shows, while pendingReportType is the type most recently asked
	 * for, used for follow-up batches and queued requests.
	 */
	private ReportType activeReportType = ReportType.SITE_REPORT;
	private ReportType pendingReportType = ReportType.SITE_REPORT;
	/**
	 * Capacity 5, but every put is preceded by clear, so it holds at most one request.
	 */
	private final ArrayBlockingQueue<GetReportListCommand> getReportsCommandQueue = new ArrayBlockingQueue<>(5);
	/**
	 * Content URIs gathered for a multi-report share; cleared when such a share starts.
	 */
	private final ArrayList<Uri> uriList = new ArrayList<>();

	/**
	 * Only onResume and the click listener check this reference for null before using it.
	 */
	private WeakReference<Device> device;

	/**
	 * UNKNOWN is the starting value, so the first setUserMode(SELECT) in onStart is not skipped by
	 * its equality check.
	 */
	public enum UserMode {SELECT, DELETE, SHARE, UNKNOWN}

	private UserMode userMode = UserMode.UNKNOWN;

	private ReportDownloadManager reportDownloadManager;

	/**
	 * Created in onStart and used in onResume and the share prompt, so onStart must run first.
	 */
	private Handler handler;

	/**
	 * Built in performPromptAction, filled with URIs in onFileDownloadSuccess, and set to null
	 * once launched.
	 */
	private Intent shareIntent;
	/** Set when a download of the current share fails, so its timeout still reports it. */
	private boolean shareDownloadFailed = false;

	/**
	 * Refreshed by the poll below; the share timeout re-enables the share button only when it is
	 * true.
	 */
	private boolean isHotSpotActive = false;

	/**
	 * Reposts itself every 2000 ms. The loop ends when onPause removes all handler callbacks, and
	 * onResume starts it again. It only ever enables the share button, and only in SELECT mode.
	 */
	private final Runnable checkHotspotIsActive = new Runnable() {
		@Override
		public void run() {
			isHotSpotActive = device.get().isConnectedOverHotSpot();

			if (isHotSpotActive && userMode == UserMode.SELECT) {
				DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, true);
			}

			handler.postDelayed(checkHotspotIsActive, 2000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// viewModel is assigned a few lines below, so on a new instance this call returns without
		// effect.
		safeForFragmentDestruction(false);

		Log.v(TAG, "onCreate");
		viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
		setRetainInstance(false);
		// Restores the type last shown, which onResume then fetches.
		pendingReportType = viewModel.getActiveReportType();
		// Held weakly. If the view model has no device, get() returns null and onResume opens
		// device selection.
		device = new WeakReference<>(viewModel.getCurrentBleDevice());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Both layouts must carry the same view ids, since the lookups below do not depend on
		// orientation.
		int orientation = getResources().getConfiguration().orientation;

		View root;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			root = inflater.inflate(R.layout.fragment_report_landscape, container, false);
		} else {
			root = inflater.inflate(R.layout.fragment_report_portrait, container, false);
		}

		try {
			// Assign the debounced click listener to each button
			for (int buttonId : _buttonIdList) {
				ImageView button = root.findViewById(buttonId);
				if (button != null) {
					button.setOnClickListener(debouncedOnClickListener);
				}
			}
			// The two type tabs share the one listener, which dispatches by view id.
			for (int btnId : reportTypeSelectorIdList) {
				TextView button = root.findViewById(btnId);
				if (button != null) {
					button.setOnClickListener(debouncedOnClickListener);
				}
			}
			// The sync button is tinted green here, and setUserMode shows it only in SHARE mode.
			syncButton = root.findViewById(R.id.button_report_sync);
			if (syncButton != null) {
				syncButton.setOnClickListener(debouncedOnClickListener);
				ViewCompat.setBackgroundTintList(syncButton,
						ContextCompat.getColorStateList(Objects.requireNonNull(getContext()), android.R.color.holo_green_dark));
			}

			// Unlike the buttons above, this is not null-checked. If it is missing, the exception
			// is logged below and the partly wired root is still returned.
			userPromptButton = root.findViewById(R.id.reports_user_prompt);
			userPromptButton.setOnClickListener(debouncedOnClickListener);

			reportSelectLayout = root.findViewById(R.id.report_select_layout);
			userPromptLayout = root.findViewById(R.id.user_prompt_layout);

			searchBar = root.findViewById(R.id.reports_search_bar);

			searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String search) {
					// Applies the upper-cased filter on the device, then fetches the active type
					// from index 0 directly rather than through the queue.
					// The fetch goes through sendGetReportListRequest, so a fetch still running is
					// superseded instead of running beside it.
					device.get().send(new FilterReportsCommand(search.toUpperCase()), null);
					reportsList.clear();
					sendGetReportListRequest(activeReportType);
					searchBar.clearFocus();
					return true;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					// Returning false keeps the default handling, so filtering happens only on
					// submit.
					return false;
				}
			});


		} catch (Exception e) {
			// A failure while wiring is only logged; the view is returned either way.
			Log.e(TAG, e.getMessage(), e);
		}

		return root;
	}

	/// UI objects
	private MainViewModel viewModel;
	private ListView reportListView;
	private ArrayAdapter<String> listAdapter;
	private ProgressBar progressBar;
	private ImageView buttonReportShare;
	private ImageView buttonDelete;
	private ImageView buttonFilterReset;
	private Button userPromptButton;
	private Button syncButton;
	private LinearLayout reportSelectLayout;
	private LinearLayout userPromptLayout;
	private SearchView searchBar;
	///

	@Override
	public void onStart() {
		Log.v(TAG, "onStart");
		safeForFragmentDestruction(false);
		try {
			// Get ListView object from xml
			reportListView = Objects.requireNonNull(getView()).findViewById(R.id.report_listview);
			reportListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			reportListView.setSelector(getResources().getDrawable(R.drawable.row_background_selector));
			reportListView.setOnItemClickListener(this);
			// Kept disabled until handleReportList receives the last batch.
			reportListView.setEnabled(false);
			// Define a new Adapter
			listAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
					R.layout.selectable_list_row, reportsList);
			listAdapter.setNotifyOnChange(true);

			// setUserMode uses reportListView, listAdapter, the layouts and syncButton, so it must
			// follow their assignment above.
			setUserMode(UserMode.SELECT);

			progressBar = getView().findViewById(R.id.progress_bar);
			buttonReportShare = getView().findViewById(R.id.button_report_share);
			buttonDelete = getView().findViewById(R.id.button_trash);
			buttonFilterReset = getView().findViewById(R.id.button_filter_reset);

			// The Handler is bound to the looper of the thread running onStart.
			handler = new Handler();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		// A separate try, so a failure in view setup does not skip the download manager. onResume
		// also creates one if it is still null.
		try {
			reportDownloadManager = new ReportDownloadManager();
		} catch (Exception e) {
			Log.e(TAG, "Failed to create download manager - " + e.getMessage(), e);
		}

		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.v(TAG, "onPause");

		if (handler != null) {
			// A null token removes every pending callback and message, including the hotspot poll
			// and a pending share timeout.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (reportDownloadManager == null) {
			reportDownloadManager = new ReportDownloadManager();
		}

		// Restarts the poll that onPause stopped.
		handler.postDelayed(checkHotspotIsActive, 2000);

		// Check if we've lost the hosting device. If so, exit.
		if (device == null || device.get() == null) {
			startActivity(new Intent(getActivity(), DeviceSelectActivity.class));
		}
		// Fetches the type restored in onCreate or the one last requested.
		sendGetReportListRequest(pendingReportType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String lineItem;
		try {
			// A failed cast or lookup ends the click without any action.
			lineItem = (String) parent.getItemAtPosition(position);
		} catch (Exception e) {
			Log.e(TAG, "Invalid item click");
			return;
		}
		switch (userMode) {
			case SHARE:
				// The row is toggled and then set from list membership, so membership decides: the
				// first click on a row adds its name and selects it, and the second removes it and
				// clears it.
				view.setSelected(!view.isSelected());
				if (!selectedReportsList.contains(lineItem)) {
					view.setSelected(true);
					selectedReportsList.add(lineItem);
				} else {
					view.setSelected(false);
					selectedReportsList.remove(lineItem);
				}
				// Only the tint changes here; performPromptAction checks the selection size
				// itself.
				if (selectedReportsList.size() > 0) {
					ViewCompat.setBackgroundTintList(userPromptButton,
							ContextCompat.getColorStateList(getContext(), android.R.color.holo_green_dark));
				} else {
					ViewCompat.setBackgroundTintList(userPromptButton,
							ContextCompat.getColorStateList(getContext(), android.R.color.darker_gray));
				}
				break;
			case DELETE:
				view.setSelected(!view.isSelected());
				if (!selectedReportsList.contains(lineItem)) {
					view.setSelected(true);
					selectedReportsList.add(lineItem);
				} else {
					view.setSelected(false);
					selectedReportsList.remove(lineItem);
				}
				// Same toggle as SHARE, but a non-empty selection tints the prompt red.
				if (selectedReportsList.size() > 0) {
					ViewCompat.setBackgroundTintList(userPromptButton,
							ContextCompat.getColorStateList(getContext(), android.R.color.holo_red_dark));
				} else {
					ViewCompat.setBackgroundTintList(userPromptButton,
							ContextCompat.getColorStateList(getContext(), android.R.color.darker_gray));
				}
				break;
			case SELECT:
				Log.v(TAG, "Sending command to open report: " + lineItem);
				// Detaches the click listener, so further taps do nothing until onStart sets it
				// again.
				reportListView.setOnItemClickListener(null);
				// A null completion handler means no callback follows, and the progress bar stays
				// visible.
				device.get().send(new OpenReportCommand(lineItem, activeReportType), null);
				progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				Log.e(TAG, "Invalid item click");
				break;
		}
	}

	private final Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs only as the share timeout; the toast appears only when a download is still
			// pending or has failed.
			if (reportDownloadManager.isDownloadInProgress() || shareDownloadFailed) {
				Toast.makeText(ReportsFragment.this.getActivity(),
						R.string.text_report_share_fail,
						Toast.LENGTH_SHORT).show();
			}

			// Restores SELECT and the buttons that performPromptAction disabled. Share comes back
			// only if the last poll saw the hotspot active.
			ReportsFragment.this.setUserMode(UserMode.SELECT);
			DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);
			if (isHotSpotActive) {
				DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, true);
			}
			DisplayUtils.enableButton(buttonFilterReset, debouncedOnClickListener, true);
			progressBar.setVisibility(View.GONE);
			// Marks the fragment idle directly on the view model.
			viewModel.setFragmentLoaded(true);
		}
	};

	final Runnable deleteTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			setUserMode(UserMode.SELECT);
			progressBar.setVisibility(View.GONE);
			safeForFragmentDestruction(true);
		}
	};

	private void sendGetReportListRequest(ReportType reportType) {
		// Recorded first, so that the queued request and the follow-up batches use the newest type
		// even while a fetch is running.
		pendingReportType = reportType;

		// Example: tapping the path tab during a site fetch sets pending to PATH_REPORT and queues
		// a PATH request. The next site batch is then dropped and the queued request is sent.
		switch (reportProgress) {
			case Idle:
			case Complete:
				Log.i(TAG, "Sending get list, idle: sending command");
				safeForFragmentDestruction(false);
				reportProgress = GetReportListCommand.ReportProgress.InProgress;
				// The title and tab colours switch before any names arrive.
				setActiveReportType(pendingReportType);
				reportsList.clear();
				try {
					// Index 0 starts a fresh list. If sending throws, the method returns before
					// the UI changes below.
					device.get().send(new GetReportListCommand(pendingReportType, this, new UInt16(0)), null);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				setUserMode(UserMode.SELECT);
				progressBar.setVisibility(View.VISIBLE);
				// Stay disabled until handleReportList finds the list complete and non-empty.
				DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, false);
				DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
				break;
			case InProgress:
				//Send this most recent request to the queue to be sent once the current
				// get list is complete. It supersedes any request already waiting, so the queue
				// never fills and put never blocks.
				try {
					getReportsCommandQueue.clear();
					getReportsCommandQueue.put(new GetReportListCommand(pendingReportType, this, new UInt16(0)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {
		@Override
		public void onDebouncedClick(View v) {
			// Without a device no command can be sent, so any press goes to device selection.
			if (device.get() == null) {
				Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
				Intent intent = new Intent(getActivity(), DeviceSelectActivity.class);
				startActivity(intent);
				return;
			}

			switch (v.getId()) {
				case R.id.button_back:
					device.get().send(new GoBackToPreviousScreenCommand(), null);
					Log.i(TAG, "Pressed back button");
					break;
				case R.id.button_report_share:
					// Share and trash toggle between their own mode and SELECT.
					setUserMode(userMode == UserMode.SHARE ? UserMode.SELECT : UserMode.SHARE);
					Log.i(TAG, "Pressed report share button");
					break;
				case R.id.button_trash:
					setUserMode(userMode == UserMode.DELETE ? UserMode.SELECT : UserMode.DELETE);
					Log.i(TAG, "Pressed trash button");
					break;
				case R.id.button_filter_reset:
					// The empty filter is sent before the refetch so the device returns an
					// unfiltered list. setQuery with false clears the text without firing the
					// submit listener.
					device.get().send(new FilterReportsCommand(""), null);
					sendGetReportListRequest(activeReportType);
					if (searchBar != null)
						searchBar.setQuery("", false);
					break;
				case R.id.button_report_sync:
					// Both dialog buttons share syncClickListener, and only the positive one
					// starts the sync activity.
					new AlertDialog.Builder(getContext())
							.setMessage(getString(R.string.text_prompt_stratasync_rfvision_disconnect))
							.setPositiveButton(getString(R.string.text_yes), syncClickListener)
							.setNegativeButton(getString(R.string.text_no_polite), syncClickListener)
							.show();
					break;

				case R.id.reports_user_prompt:
					performPromptAction();
					break;
				case R.id.reports_antenna_select:
					// The comparison is with activeReportType, so tapping the tab that is already
					// shown causes no refetch.
					if (activeReportType != ReportType.SITE_REPORT) {
						sendGetReportListRequest(ReportType.SITE_REPORT);
					}
					Log.i(TAG, "Pressed antenna select button");
					break;
				case R.id.reports_microwave_select:
					if (activeReportType != ReportType.PATH_REPORT) {
						sendGetReportListRequest(ReportType.PATH_REPORT);
					}
					break;
				default:
					Log.i(TAG, "default");
					break;
			}
		}
	};

	private final DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, false);
					DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
					DisplayUtils.enableButton(buttonFilterReset, debouncedOnClickListener, false);
					// One DeleteReportCommand per selected name, each with this fragment as its
					// completion handler. If a send throws, the remaining names are not sent and
					// the refetch is skipped.
					for (String name : selectedReportsList) {
						try {
							device.get().send(new DeleteReportCommand(activeReportType, name), ReportsFragment.this);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
					// The refetch also switches to SELECT, which clears selectedReportsList after
					// the loop has finished with it.
					sendGetReportListRequest(activeReportType);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					setUserMode(UserMode.SELECT);
					break;
			}
		}
	};

	private final DialogInterface.OnClickListener syncClickListener = (dialog, which) -> {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only the positive button acts; the negative one just lets the dialog close.
			startActivity(new Intent(getContext(), StrataSyncActivity.class));
		}
	};

	private void performPromptAction() {
		// An empty selection does nothing, matching the grey prompt tint.
		if (selectedReportsList.size() > 0) {
			switch (userMode) {
				case DELETE:
					new AlertDialog.Builder(getContext())
							.setMessage(selectedReportsList.size() == 1 ?
									getString(R.string.text_prompt_delete_report) :
									getString(R.string.text_prompt_delete_reports))
							.setPositiveButton(getString(R.string.text_yes), deleteClickListener)
							.setNegativeButton(getString(R.string.text_no_polite), deleteClickListener)
							.show();
					break;
				case SHARE:
					try {
						progressBar.setVisibility(View.VISIBLE);
						// After 15 s the timeout restores the SELECT UI unless the share has
						// finished first, showing a failure toast only if a download is still
						// running or has failed.
						handler.postDelayed(timeoutRunnable, REPORT_SHARING_TIMEOUT_MS);
						DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, false);
						DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
						DisplayUtils.enableButton(buttonFilterReset, debouncedOnClickListener, false);

						// One report uses ACTION_SEND with a single stream, and several use
						// ACTION_SEND_MULTIPLE with a URI list. Both grant read access so the
						// receiving app can open the content URIs.
						if (selectedReportsList.size() == 1) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("application/pdf");
							shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
							shareIntent.setType("application/pdf");
							shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							uriList.clear();
						}
						safeForFragmentDestruction(false);
						// Cleared so that a failure from an earlier share does not trigger this
						// share's timeout toast.
						shareDownloadFailed = false;
						for (String name : selectedReportsList) {
							// One download per name, each reporting back to onFileDownloadSuccess
							// or onFileDownloadFailure on this fragment.
							reportDownloadManager.downloadPdf(name, activeReportType, getContext(), this);
						}
					} catch (Exception e) {
						Log.e("ReportTable", "Failed to download report with error: " + e);
					}
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void handleReportList(String[] reportNames, int reportCount) {
		Log.v(TAG, "Handling report list");
		// A request queued during a fetch supersedes it, so this batch is dropped and the list
		// restarts from index 0 with the queued request. The queue holds only the newest request.
		if (!getReportsCommandQueue.isEmpty()) {
			Log.i(TAG, "Queue not empty, sending queued message ");
			reportsList.clear();
			reportListView.setAdapter(listAdapter);
			setActiveReportType(pendingReportType);
			// poll takes the single queued request, and reportProgress stays InProgress for the
			// restarted chain.
			device.get().send(getReportsCommandQueue.poll(), null);
		} else {
			// The next index is the count held so far: if 10 of 25 names have arrived, the next
			// request starts at index 10.
			Collections.addAll(reportsList, reportNames);
			reportListView.setAdapter(listAdapter);
			if (reportsList.size() < reportCount) {
				Log.i(TAG, "handleReportList: Getting next batch. index: " + reportsList.size());
				device.get().send(new GetReportListCommand(pendingReportType, this, new UInt16(reportsList.size())), null);
			} else {
				// The chain is complete. The list is enabled, delete is enabled only for a
				// non-empty list, and share is enabled only if the device is on the hotspot.
				reportProgress = GetReportListCommand.ReportProgress.Complete;
				safeForFragmentDestruction(true);
				// Update UI
				progressBar.setVisibility(View.GONE);
				reportListView.setEnabled(true);
				if (reportsList.size() > 0) {
					DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);
					if(device.get().isConnectedOverHotSpot()) {
						DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, true);
					}
				}
			}
		}
	}

	private void setUserMode(UserMode mode) {
		// The early return keeps the current selection when the mode is unchanged, for example on
		// repeated calls to SELECT.
		if (userMode == mode) {
			return;
		}
		// Choices and picked names are cleared on every real change, so a selection never carries
		// from one mode to another.
		reportListView.clearChoices();
		listAdapter.notifyDataSetChanged();
		selectedReportsList.clear();
		switch (mode) {

			case SHARE:
				reportListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				// INVISIBLE keeps the layout's space, so swapping the tab bar for the prompt bar
				// does not shift the list.
				reportSelectLayout.setVisibility(View.INVISIBLE);
				userPromptLayout.setVisibility(View.VISIBLE);
				userPromptButton.setVisibility(View.VISIBLE);
				userPromptButton.setText(getResources().getString(R.string.text_share));
				ViewCompat.setBackgroundTintList(userPromptButton,
						ContextCompat.getColorStateList(getContext(), android.R.color.darker_gray));
				syncButton.setVisibility(View.VISIBLE);
				break;
			case DELETE:
				reportListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				reportSelectLayout.setVisibility(View.INVISIBLE);
				userPromptLayout.setVisibility(View.VISIBLE);
				userPromptButton.setVisibility(View.VISIBLE);
				userPromptButton.setText(getResources().getString(R.string.text_delete));
				ViewCompat.setBackgroundTintList(userPromptButton,
						ContextCompat.getColorStateList(getContext(), android.R.color.darker_gray));
				// The sync button is visible only in SHARE mode.
				syncButton.setVisibility(View.GONE);
				break;
			case SELECT:
				reportSelectLayout.setVisibility(View.VISIBLE);
				userPromptLayout.setVisibility(View.INVISIBLE);
				userPromptButton.setVisibility(View.INVISIBLE);
				reportListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				syncButton.setVisibility(View.GONE);
				break;
			default:
				Log.e(TAG, "Invalid user mode");
				// UNKNOWN lands here. The list and selection have already been cleared, but
				// userMode keeps its old value.
				return;
		}
		userMode = mode;
	}

	private void setActiveReportType(ReportType reportType) {
		// A null type changes nothing, including the mode.
		if (reportType == null) {
			Log.e(TAG, "Null pending Report Type");
			return;
		}
		// Uses getView, so it may only run once the view exists.
		setUserMode(UserMode.SELECT);
		TextView titleText = getView().findViewById(R.id.reports_info_title);
		TextView pathBtn = getView().findViewById(R.id.reports_microwave_select);
		TextView siteBtn = getView().findViewById(R.id.reports_antenna_select);
		switch (reportType) {
			case PATH_REPORT:
				titleText.setText(getString(R.string.label_path_information));
				pathBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
				siteBtn.setTextColor(getResources().getColor(R.color.gray));
				break;
			// This case runs on into default, which only breaks.
			case SITE_REPORT:
				titleText.setText(getString(R.string.label_site_information));
				pathBtn.setTextColor(getResources().getColor(R.color.gray));
				siteBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
			default:
				break;
		}
		// Stored in the view model so that onCreate can restore it later.
		viewModel.setActiveReportType(reportType);
		activeReportType = reportType;
	}

	@Override
	public void handleGetReportListError(AppError error) {
		Log.e(TAG, "handleGetReportListError with error: " + error.name());
		// The fetch has ended, so the next request is sent at once.
		reportProgress = GetReportListCommand.ReportProgress.Idle;
		// Any queued request is dropped as well, so nothing is sent until the user asks again. The
		// list view's enabled state is left as it was.
		getReportsCommandQueue.clear();
		progressBar.setVisibility(View.GONE);
		safeForFragmentDestruction(true);
	}

	/**
	 * Called once per DeleteReportCommand; it re-enables delete only while still in DELETE mode,
	 * the filter reset in any mode, and always returns to SELECT.
	 */
	@Override
	public void commandSendComplete(AppError error) {
		if (userMode == UserMode.DELETE) {
			DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);
		}
		// The error argument is not read, so success and failure reset the same controls.
		DisplayUtils.enableButton(buttonFilterReset, debouncedOnClickListener, true);
		progressBar.setVisibility(View.GONE);
		// If the refetch after delete has already set SELECT, this call returns early.
		setUserMode(UserMode.SELECT);
	}

	@Override
	public void onFileDownloadSuccess(String filename) {
		boolean finishSharing = false;
		Uri contentUri;
		try {
			// The filename is parsed as a URI and only its last path segment is kept, resolved
			// under the app's files directory. getUriForFile throws unless a FileProvider with
			// this authority covers that directory.
			if (filename != null && !filename.isEmpty()) {
				Uri uri = Uri.parse(filename);
				File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
				contentUri = FileProvider.getUriForFile(getContext(), "com.example.rfvision", file);
			} else {
				Log.e("finishedDownloadingFile", "Null filename");
				return;
			}
		} catch (Exception e) {
			Log.e("ReportTable", " " + e);
			return;
		}
		// A single share completes on its first success. For several, each distinct URI is kept
		// and the share fires when their count equals the selection: with 3 selected, it fires on
		// the third distinct URI.
		if (selectedReportsList.size() == 1) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			finishSharing = true;
		} else {
			// A repeated URI is not counted twice, so the total can still match the selection
			// size.
			if (!uriList.contains(contentUri)) {
				uriList.add(contentUri);
			}
			if (uriList.size() == selectedReportsList.size()) {
				shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
				finishSharing = true;
			}
		}
		if (finishSharing) {
			// The share is done, so its timeout must not act on a later delete or share.
			handler.removeCallbacks(timeoutRunnable);
			DisplayUtils.enableButton(buttonFilterReset, debouncedOnClickListener, true);
			// The share intent is launched only after the timeout has been cancelled, and the
			// intent is cleared afterwards.
			getActivity().startActivity(shareIntent);
			shareIntent = null;
			progressBar.setVisibility(View.GONE);
			DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);
			DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, true);
			setUserMode(UserMode.SELECT);
			safeForFragmentDestruction(true);
		}
	}

	@Override
	public void onFileDownloadFailure(String errorMessage) {
		// Only sets the flag; the share timeout later shows the failure toast and restores the UI.
		shareDownloadFailed = true;
		Log.e(TAG, errorMessage);
	}

	/**
	 * Checks if the ViewModel exists, and sets a flag indicating whether the fragment is
	 * safe to destroy.
	 */
	private void safeForFragmentDestruction(boolean safe) {
		// Before onCreate assigns viewModel, this call does nothing.
		if (viewModel == null) return;
		viewModel.setFragmentLoaded(safe);
	}
}
