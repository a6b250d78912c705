/*
 * Declares what a popup view has to offer: attaching itself to a parent, holding PopupParams,
 * preparing its content, visibility control, comparison with another popup view, and closing with
 * JSON parameters.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import de.quavera.dravelio.model.PopupParams;

import org.json.JSONException;
import org.json.JSONObject;

public interface PopupViewInterface {
    void close(Context context, JSONObject params) throws JSONException;

	void addToParent();

	PopupParams getPopupParams();
	
	void setPopupParams(PopupParams popupParams);

	void prepare();

	boolean equals(PopupViewInterface pv);
    
    public void setVisibility(int visibility);
    
    public int getVisibility();
}
