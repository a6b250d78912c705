package de.quavera.dravelio.view.base;

/**
 * A screen's presenter: bound to its view while the view is shown, and asked to bring the view up
 * to date.
 */
public interface AbstractPresenter {

    /**
     * The view stays bound until unbindView; update reaches the view only while it is bound.
     */
    void bindView(AbstractView view);

    void unbindView();

    void update();
}
