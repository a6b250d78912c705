// Stand-in for the Crosswalk web view's page callbacks (org.xwalk:xwalk_core_library, not
// served by Maven Central): the callbacks a subclass overrides; by default they do nothing.
package org.xwalk.core;

public class XWalkUIClient {

    /** How a page load ended. */
    public enum LoadStatus {
        FINISHED,
        FAILED,
        CANCELLED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }
}
