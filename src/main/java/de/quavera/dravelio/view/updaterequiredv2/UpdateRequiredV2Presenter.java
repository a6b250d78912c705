/*
 * Holds the screen's view between bindView and unbindView and forwards the Play Store click to it.
 * A click while no view is bound is dropped.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import de.quavera.dravelio.view.base.AbstractView;

public class UpdateRequiredV2Presenter implements UpdateRequiredV2Screen.Presenter {

	UpdateRequiredV2Screen.View mView;

	@Override
	public void bindView(AbstractView view) {
		// Throws ClassCastException if given an AbstractView that is not an
		// UpdateRequiredV2Screen.View.
		this.mView = (UpdateRequiredV2Screen.View) view;
	}

	@Override
	public void unbindView() {
		mView = null;
	}

	@Override
	public void update() {

	}

	@Override
	public void onClickOpenPlayStore() {
		if (mView!=null) mView.openPlayStore();
	}
}
