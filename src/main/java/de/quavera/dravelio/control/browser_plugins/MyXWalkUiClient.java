/*
 * Crosswalk UI callback that logs the URL each time a page load starts or stops, under this
 * class's tag, and then hands over to the default XWalkUIClient behaviour; the load status is
 * passed on but not logged.
 */
package de.quavera.dravelio.control.browser_plugins;

import de.quavera.dravelio.control.Log;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MyXWalkUiClient extends XWalkUIClient {
	private final String TAG = MyXWalkUiClient.class.getSimpleName();

	public MyXWalkUiClient(XWalkView view) {
		super(view);
	}

	@Override
	public void onPageLoadStarted(XWalkView view, String url) {
		Log.d(TAG + ".MyUiClient.onPageLoadStarted", url);

		super.onPageLoadStarted(view, url);
	}

	@Override
	public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
		Log.d(TAG + ".MyUiClient.onPageLoadStopped", url);

		super.onPageLoadStopped(view, url, status);
	}
}
