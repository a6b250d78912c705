/*
 * Crosswalk resource callback that logs when loading starts, finishes or fails, and copies page
 * load progress into MainActivity's progress bar and progress text. Progress updates are posted to
 * the activity's handler, so the widgets change on that handler's thread. The view's context is
 * cast to MainActivity, so a view hosted in any other context throws ClassCastException on its
 * first progress event. Every callback still passes on to the superclass.
 */
package de.quavera.dravelio.control.browser_plugins;

import android.content.Context;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.gui.MainActivity;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MyXWalkResourceClient extends XWalkResourceClient {
	private final String TAG = MyXWalkResourceClient.class.getSimpleName();
	/**
	 * Context of the view, kept so progress updates can reach MainActivity and its string
	 * resources.
	 */
	private Context context;

	public MyXWalkResourceClient(XWalkView view) {
		super(view);
		context = view.getContext();
	}

	@Override
	public void onLoadStarted(XWalkView view, String url) {
		Log.d(TAG + ".MyResourceClient.onLoadStarted", url);

		super.onLoadStarted(view, url);
	}

	@Override
	public void onLoadFinished(XWalkView view, String url) {
		Log.d(TAG + ".MyResourceClient.onLoadFinished", url);

		super.onLoadFinished(view, url);
	}

	@Override
	public void onProgressChanged(XWalkView view, final int progressInPercent) {
		((MainActivity)context).getHandler().post(new Runnable() {
			@Override
			public void run() {
				((MainActivity) context).getLoadingPageProgress()
						.setProgress(progressInPercent);
				// The text is rewritten only while it still contains the loading string, so a
				// different message already on screen is kept; at 42 percent it becomes the
				// loading string, a space and 42%.
				if (((MainActivity) context)
						.getLoadingPageProgressText()
						.getText()
						.toString()
						.contains(
								context.getResources().getString(
										R.string.loading)))
					((MainActivity) context).getLoadingPageProgressText()
							.setText(
									context.getResources().getString(
											R.string.loading)
											+ " "
											+ progressInPercent + "%");
			}
		});
		super.onProgressChanged(view, progressInPercent);
	}

	@Override
	public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
		Log.d(TAG + ".MyResourceClient.onReceivedLoadError", errorCode + " - " + description
				+ " - " + failingUrl);

		super.onReceivedLoadError(view, errorCode, description, failingUrl);
	}
}
