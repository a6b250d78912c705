/*
 * Declares the conversion screen's view, presenter and tracker contracts. The presenter talks to
 * the view and tracker only through these interfaces.
 */
package de.quavera.dravelio.view.conversion;

import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ConversionScreen {

	interface View extends AbstractView {
		void close();
		void showUpgradeScreen();
		void showTitle(String conversionTitle);
		void showDescription(String conversionDescription);
		void showImage(int conversionImageRes);
	}

	interface Presenter extends AbstractPresenter {
		void close();
		void onConversionWindowCreated();
		void onUpgradeClicked();
		void update();
	}

	/**
	 * Tracking hooks that receive the same conversion information the presenter shows.
	 */
	interface Tracker {
		void trackConversionWindowDisplayed(ConversionInformation conversionInformation);
		void trackClickUpgradeButton(ConversionInformation conversionInformation);
	}
}
