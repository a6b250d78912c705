/*
 * Drives a connection-time display. Binding a view starts that view's own update scheduler. Each
 * scheduled tick, or an explicit update call, reads the connection status and start timestamp from
 * the statistics repository, then either shows the elapsed time as h:mm:ss or hides it. Unbinding
 * stops the scheduler and drops the view, after which ticks do nothing.
 */
package de.quavera.dravelio.view.connection.slides;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.openvpn.enums.ConnectionStatus;

import javax.inject.Inject;

public class TimeSlidePresenter implements ConnectionTimeSlide.Presenter {

    /**
     * Filled by field injection through TimeSlidePresenter_MembersInjector, so it must be set
     * before the first update runs.
     */
    @Inject
    StatisticsRepository mStatsStore;

    private ConnectionTimeSlide.View mView;

    @Override
    public void update() {
        triggerScheduledUpdate();
    }

    @Override
    public void bindView(AbstractView view) {
        mView = (ConnectionTimeSlide.View) view;
        mView.startUpdateScheduler();
    }

    @Override
    public void unbindView() {
        mView.stopUpdateScheduler();
        mView = null;
    }

    @Override
    public void triggerScheduledUpdate() {
        // Ticks that arrive after unbindView are ignored because the view reference is null by
        // then.
        if (mView != null) {
            ConnectionStatus connectionStatus =
                    mStatsStore.getSufficientlyAccurateConnectionStatus();
            long connectionEstablishedTime = mStatsStore.getConnectionEstablishedTime();
            // The stored value is subtracted from System.nanoTime, so it must come from the same
            // clock; a negative stored value skips the subtraction and, below, suppresses the
            // display.
            if (connectionEstablishedTime >= 0) {
                connectionEstablishedTime = System.nanoTime() - connectionEstablishedTime; //nanos since connection established
            }
            if (connectionStatus == ConnectionStatus.CONNECTED
                    || connectionStatus == ConnectionStatus.RECONNECTING) {
                // While connected or reconnecting without a known start time, the view is neither
                // updated nor hidden, so it keeps whatever it showed last.
                if (connectionEstablishedTime >= 0) {
                    String timeString = formatDuration(connectionEstablishedTime);
                    mView.showTime(timeString);
                }
            } else {
                mView.hideTime();
            }
        }
    }

    private String formatDuration(long nanos) {
        // Worked example: 3,725,000,000,000 ns gives s = 3725, so sec = 5, min = 2, hour = 1 and
        // the result "1:02:05"; hours are not wrapped at 24.
        long s = nanos / 1000000000;
        final int sec = (int) (s % 60);
        final int min = (int) ((s / 60) % 60);
        final int hour = (int) ((s / 3600));
        return String.format("%1$d:%2$02d:%3$02d", hour, min, sec);
    }
}
