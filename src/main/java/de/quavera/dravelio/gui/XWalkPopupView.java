/*
 * Crosswalk web view used as a popup: each constructor sizes it to fill its parent, hides it and
 * adds it to MainActivity's browser container. Once setPopupParams has supplied the target,
 * prepare exposes MainActivity's communicator to page script under the name Android. It then loads
 * the popup URL with the URL builder's parameters appended, so the params must be set first.
 * Closing only hides the view and notifies the communicator's JSON handler, while onDestroy loads
 * a blank page and detaches the view.
 */
package de.quavera.dravelio.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.quavera.dravelio.control.PopupViewInterface;
import de.quavera.dravelio.model.PopupParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

public class XWalkPopupView extends XWalkView implements PopupViewInterface{

    public XWalkPopupView(Context context, Activity activity) {
        super(context, activity);

        addToParent();
    }

    public XWalkPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addToParent();
    }

	private PopupParams popupParams;

	@Override
	public void addToParent() {
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setVisibility(View.INVISIBLE);

        ((MainActivity) getContext()).getBrowserContainer().addView(this);
	}

	@Override
	public PopupParams getPopupParams() {
		return popupParams;
	}

	@Override
	public void setPopupParams(PopupParams popup) {
		this.popupParams = popup;
        // The params are also stored as the view tag, so code that holds only the View can still
        // reach them.
        setTag(this.popupParams);
	}

	@Override
	public void prepare() {
        addJavascriptInterface(((MainActivity) getContext())
                .getCommunicator(), "Android");
        String url = popupParams.getUrl();
        url = ((MainActivity) getContext()).getCommunicator()
                .getUrlBuilder().appendParams(url);
        // Any load still in progress is stopped before the new URL starts.
        stopLoading();
        load(url, null);
		
	}

	@Override
	public boolean equals(PopupViewInterface pv) {
        // Two popups count as equal when their popup ids match; both must already have params set.
        return popupParams.getpopupId().equals(pv.getPopupParams().getpopupId());
    }

	@Override
	public void close(Context context, JSONObject params) throws JSONException{
		// The view is only hidden and stays in the container; the context passed in must be a
		// MainActivity.
		setVisibility(View.INVISIBLE);
		
		// Just ensure, that onPopupClosed is called
		((MainActivity) context).getCommunicator().jsonHandler.onPopupClosed(params);
	}

    @Override
    public void onDestroy() {
        stopLoading();
        // A blank page replaces the current content before teardown; the view is then removed from
        // its parent if it still has one.
        load("about:blank", null);
        removeAllViews();
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null)
            parent.removeView(this);

        super.onDestroy();
    }
}
