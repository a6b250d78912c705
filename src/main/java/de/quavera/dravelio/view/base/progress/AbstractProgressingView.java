/*
 * A view that can show a titled, blocking progress indicator and hide it again.
 */
package de.quavera.dravelio.view.base.progress;

import de.quavera.dravelio.view.base.AbstractView;

public interface AbstractProgressingView extends AbstractView {

    void showBlockingProgress();

    void showBlockingProgress(String text);

    void hideBlockingProgress();
}
