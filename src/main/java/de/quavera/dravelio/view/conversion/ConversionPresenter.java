/*
 * Mediates between the conversion view and its tracker. Binding a view pushes the conversion texts
 * and image into it, and the display and upgrade-click events are forwarded to the tracker with
 * the same conversion information. All view calls check that a view is bound.
 */
package de.quavera.dravelio.view.conversion;

import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.view.base.AbstractView;

public class ConversionPresenter implements ConversionScreen.Presenter {

	private final ConversionInformation mConversionInformation;
	private final ConversionScreen.Tracker mTracker;
	private ConversionScreen.View mView;

	public ConversionPresenter(ConversionInformation conversionInformation, ConversionScreen.Tracker conversionTracker) {
		mConversionInformation = conversionInformation;
		mTracker = conversionTracker;
	}

	// ConversionScreen.Presenter

	@Override
	public void close() {
		if (mView != null) mView.close();
	}

	@Override
	public void onConversionWindowCreated() {
		mTracker.trackConversionWindowDisplayed(mConversionInformation);
	}

	@Override
	public void onUpgradeClicked() {
		// The click is tracked even when no view is bound and nothing opens.
		if (mView != null) mView.showUpgradeScreen();
		mTracker.trackClickUpgradeButton(mConversionInformation);
	}

	// AbstractPresenter

	@Override
	public void update() {
		if(mView != null) {
			// The three fields are read straight from ConversionInformation; update does nothing
			// while unbound.
			mView.showTitle(mConversionInformation.titleText);
			mView.showImage(mConversionInformation.imageResId);
			mView.showDescription(mConversionInformation.descriptionText);
		}
	}

	@Override
	public void bindView(AbstractView view) {
		mView = (ConversionScreen.View) view;
		update();
	}

	@Override
	public void unbindView() {
		mView = null;
	}
}
