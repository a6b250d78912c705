package de.quavera.dravelio.view.base;

/**
 * A screen's view side: what a presenter is bound to. Each screen's contract adds what it shows.
 */
public interface AbstractView {

    /**
     * Called as the screen becomes visible again; onStop is called as it leaves.
     */
    void onResume();

    void onStop();
}
