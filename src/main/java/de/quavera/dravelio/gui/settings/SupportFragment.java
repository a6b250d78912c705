/*
 * Shows the debug log in an expandable list and offers tools around it: clearing, filtering,
 * saving to a file and sending it to a server. Filter dialog settings go straight into the list
 * adapter, which owns the log level, detail level, time detail and text query. Sending builds
 * three key-value pairs and posts them through HttpPostTask, with this fragment as the
 * HttpRequester. processResult then receives the reply, stores and copies the returned log id, and
 * swaps the progress bar back for the id label. The fragment must be hosted by SettingsActivity,
 * whose UrlBuilder supplies the target address.
 */
package de.quavera.dravelio.gui.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.control.adapter.DebugLogExpandableListAdapter;
import de.quavera.dravelio.control.connection.Communicator;
import de.quavera.dravelio.control.connection.HttpPostTask;
import de.quavera.dravelio.control.connection.HttpRequester;
import de.quavera.dravelio.gui.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends Fragment implements HttpRequester {
	/** expandable list view in which the debug log gets shown
	 */
	private ExpandableListView expListView;
	private SeekBar logLevel;
	private SeekBar detailLevel;
	private SeekBar timeDetail;
	private Button clearLog;
	private Button saveToFile;
	private Button filtering;
	private Button sendToSupport;
	private TextView lastLogId;
	/**
	 * Counts save attempts that passed the permission check, per fragment instance; it decides
	 * which failure message doSaveToFile shows.
	 */
	int tryCounter = 0;
	private ProgressBar logProgress;

	/**
	 * Log-level names listed in showFilterDialog, in the order NONE, INFO, WARNING, ERROR.
	 */
	public static final String NONE = "NONE";

	public static final String INFO = "INFO";

	public static final String ERROR = "ERROR";

	public static final String WARNING = "WARNING";
	/**
	 * Holds the displayed log and all filter state; it is created in onCreateView, so the buttons
	 * and dialogs that use it work only after the view exists.
	 */
	private DebugLogExpandableListAdapter listAdapter;

	public SupportFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_support, container,
				false);
		LinearLayout editContainer = (LinearLayout) rootView.findViewById(R.id.edit_container);
		clearLog = (Button) editContainer.findViewById(R.id.clear);
		clearLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.clear();
			}
		});

		filtering = (Button) editContainer.findViewById(R.id.filter);
		filtering.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterDialog();
			}
		});

		sendToSupport = (Button) rootView.findViewById(R.id.send_to_support);
		sendToSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendToSupportDialog();
			}
		});
		saveToFile = (Button) rootView.findViewById(R.id.save_to_file);
		saveToFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						doSaveToFile();
					}
				};
				// Write access is always requested; read access is added on API 16 and later,
				// where READ_EXTERNAL_STORAGE was introduced.
				List<String> permissions = new ArrayList<>();
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				// The runnable, the permissions and request code 10 go to the shared helper;
				// doSaveToFile still checks write permission itself and shows a toast when it is
				// missing.
				BaseActivity.runOnPermissionGranted(getActivity(), permissions.toArray(new String[permissions.size()]), r, 10);
			}
		});

		expListView = (ExpandableListView) rootView.findViewById(R.id.log_root_list);
		listAdapter = new DebugLogExpandableListAdapter(getActivity());
		expListView.setAdapter(listAdapter);

		RelativeLayout logContainer = (RelativeLayout) rootView.findViewById(R.id.log_container);
		logProgress = (ProgressBar) logContainer.findViewById(R.id.log_progress_bar);
		lastLogId = (TextView) logContainer.findViewById(R.id.last_log_id);
		// Sets the label from the stored id and hides the progress bar, so the screen opens
		// showing the last id.
		showLogId();
		return rootView;
	}

	/**
	 * Writes the debug log via DebugLog.writeToFile and reports the outcome in a dialog; without
	 * write permission it only shows a toast and does not count an attempt.
	 */
	public void doSaveToFile() {
		boolean saved = false;
		if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(getActivity(), R.string.write_permission_denied_toast, Toast.LENGTH_SHORT).show();
		} else {
			tryCounter++;
			saved = DebugLog.writeToFile(getActivity(), true);
			final Dialog debugLogDialog = new Dialog(getActivity());
			debugLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			debugLogDialog.setContentView(R.layout.dialog_debug_log);

			TextView titleText = (TextView) debugLogDialog.findViewById(R.id.dialog_debug_log_title_text);
			titleText.setText(R.string.debug_log_title);

			// On success the message shows the file path. On failure the text depends on
			// tryCounter, which is incremented before writing: the first and second failures
			// (counter 1 and 2, below 3) get the try-again text, and every later one gets the
			// not-possible text.
			String message = (saved) ? String.format(getResources().getString(R.string.log_saved), DebugLog.PATH + "manual_DraveLio_DebugLog.txt") : (tryCounter < 3) ? getResources().getString(R.string.log_not_saved_try_again) : getResources().getString(R.string.log_not_saved_not_possible);
			TextView contentText = (TextView) debugLogDialog.findViewById(R.id.dialog_content_text);
			contentText.setText(message);

			Button okButton = (Button) debugLogDialog.findViewById(R.id.button_ok);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					debugLogDialog.dismiss();
				}
			});

			debugLogDialog.show();
		}
	}

	/**
	 * shows a new dialog that lets the user enter a comment that is attached to
	 * the log and is sent to the back end.
	 */
	private void showSendToSupportDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.debug_comment_form);
		dialog.setTitle(R.string.debug_message);
		dialog.setCancelable(true);
		final EditText comment = (EditText) dialog
				.findViewById(R.id.debug_comment_content_text);
		Button cancel = (Button) dialog
				.findViewById(R.id.debug_comment_button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = (Button) dialog.findViewById(R.id.debug_comment_button_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Editable text = comment.getText();
					// An empty or missing comment is replaced by a fixed placeholder, so the
					// comment value sent is never empty.
					sendToSupport(text != null && !text.toString().isEmpty() ? text
							.toString() : "not commented by user");
					// Reached only when sendToSupport returns without throwing; on a JSON or IO
					// error the exception goes into the debug log and the dialog stays open.
					dialog.dismiss();
				} catch (JSONException e) {
					DebugLog.addException(e, getActivity());
					e.printStackTrace();
				} catch (IOException e) {
					DebugLog.addException(e, getActivity());
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows the progress bar, then posts type, log data and comment asynchronously. Keys and
	 * values pair by index, so both lists must keep the same length and order. The reply arrives
	 * in processResult, which hides the bar again.
	 */
	public void sendToSupport(String comment) throws IOException, JSONException {
		showProgressBar();
		List<String> keys = new ArrayList<>(3);
		List<String> values = new ArrayList<>(3);
		keys.add("type");
		values.add("android-logs");
		keys.add("logdata");
		values.add(DebugLog.convertToString(getActivity()));
		keys.add("comment");
		values.add(comment);
		// Casts the host to SettingsActivity to reach its UrlBuilder; hosted by any other
		// activity, this throws ClassCastException.
		HttpPostTask worker = new HttpPostTask(this, ((SettingsActivity) getActivity())
				.getBuilder().getDebugUrl());
		worker.execute(keys, values);
	}

	private void showFilterDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.filtering);
		dialog.setTitle(getActivity().getResources().getString(R.string.filter_log));

		LinearLayout logContainerDialog = (LinearLayout) dialog
				.findViewById(R.id.log_container_dialog);
		this.logLevel = (SeekBar) logContainerDialog
				.findViewById(R.id.log_level);
		// Each seek bar starts from the adapter's current value, so reopening the dialog shows the
		// active filter.
		logLevel.setProgress(listAdapter.getLogLevel());

		LinearLayout detailContainer = (LinearLayout) dialog
				.findViewById(R.id.detail_container);
		this.detailLevel = (SeekBar) detailContainer.findViewById(R.id.detail_level);
		detailLevel.setProgress(listAdapter.getDetailLevel());

		LinearLayout timeContainer = (LinearLayout) dialog
				.findViewById(R.id.time_container);
		this.timeDetail = (SeekBar) timeContainer.findViewById(R.id.time_detail);
		timeDetail.setProgress(listAdapter.getTimeDetail());

		final ArrayList<String> logLevels = new ArrayList<String>();
		logLevels.add(NONE);
		logLevels.add(INFO);
		logLevels.add(WARNING);
		logLevels.add(ERROR);

		logLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Caches the latest position and hands it to the adapter only when the drag ends, so
			// the list is refiltered once per gesture rather than on every step.
			private int progress = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listAdapter.setLogLevel(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				this.progress = progress;
			}
		});

		final ArrayList<String> detailLevels = new ArrayList<String>();
		detailLevels.add("ALL");
		detailLevels.add("TAG ONLY");
		detailLevels.add("TAG + DETAIL");
		detailLevels.add("TAG + TIMESTAMP");
		detailLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Same pattern as the log level: the position is cached while dragging and committed
			// on release.
			private int progress = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listAdapter.setDetailLevel(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				this.progress = progress;
			}
		});

		final ArrayList<String> timeDetails = new ArrayList<String>();
		timeDetails.add("time + day + year");
		timeDetails.add("time + day");
		timeDetails.add("time only");

		timeDetail.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Same cache-then-commit pattern, applied to the time detail.
			private int progress = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listAdapter.setTimeDetail(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				this.progress = progress;
			}
		});
		final EditText edit = (EditText) dialog.findViewById(R.id.edit);
		edit.setText(listAdapter.getQuery());
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// Unlike the seek bars, the query is applied to the adapter on every keystroke.
				listAdapter.setQuery(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Button delete = (Button) dialog.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field fires the watcher above, which sets the adapter's query to
				// the empty string.
				edit.setText("");
			}
		});
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * handles the response from the http-return message
	 */
	@Override
	public void processResult(JSONObject result) throws JSONException {
		String logId;
		// The reply can arrive after the fragment has left its activity; in that case nothing is
		// stored or shown.
		if (getActivity() == null) {
			return;
		}
		// Without an id in the reply, the stored value becomes a marker: "No Internet" when there
		// is no connection, otherwise "ERROR".
		if(result.has("ticketid")) {
			logId = result.getString("ticketid");
		} else if(!Communicator.hasInternet(getActivity())) {
			logId = "No Internet";
		} else {
			logId = "ERROR";
		}
		// The chosen value, whether id or marker, is put on the clipboard and stored, so
		// refreshLastLogId shows it now and in later sessions.
		ClipboardManager clipboard = (ClipboardManager)
				getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("DraveLio LogID",logId);
		clipboard.setPrimaryClip(clip);
		Context context = getActivity().getApplicationContext();
		PersistentDataManager.storeLogId(context, logId);
		showLogId();
	}

	@Override
	public void handleWebError(View view, int errorCode, String description,
							   String failingUrl) {
		Log.w(this.getClass().getSimpleName(), "handleWebError not implemented");
	}

	private void refreshLastLogId() {
		String text = getResources().getString(R.string.last_log_id);
		Context context = getActivity().getApplicationContext();
		String lastId = PersistentDataManager.getLogId(context);
		// Until an id is stored, the label shows only its prefix; once one exists, the id is
		// appended and the text becomes selectable.
		if(lastId != null) {
			text += " " + lastId;
			lastLogId.setTextIsSelectable(true);
		}
		lastLogId.setText(text);
	}

	private void showLogId() {
		refreshLastLogId();
		// INVISIBLE keeps each view's space in the layout, so swapping the label and the bar does
		// not move other views.
		lastLogId.setVisibility(View.VISIBLE);
		logProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * Called as a send starts; processResult reverses it through showLogId.
	 */
	private void showProgressBar() {
		lastLogId.setVisibility(View.INVISIBLE);
		logProgress.setVisibility(View.VISIBLE);
	}
}
