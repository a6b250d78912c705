/*
 * Connects one AnimatorSet to the Completable from setSwitchState: on end it clears the switch's
 * current-animation reference if it still points to this set, applies the end levels unless the
 * set was cancelled, and completes the emitter in either case.
 */
package de.quavera.dravelio.view.components.connection_switch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import io.reactivex.CompletableEmitter;

class ConnectionSwitchAnimationListener extends AnimatorListenerAdapter {

    final ConnectionSwitch connectionSwitch;
    final CompletableEmitter emitter;
    final ConnectionSwitch.StateTransition transition;
    /**
     * Android calls onAnimationCancel before onAnimationEnd, so this flag is set by the time
     * onAnimationEnd runs.
     */
    private boolean canceled = false;

    ConnectionSwitchAnimationListener(ConnectionSwitch connectionSwitch, CompletableEmitter emitter, ConnectionSwitch.StateTransition transition) {
        super();
        this.connectionSwitch = connectionSwitch;
        this.emitter = emitter;
        this.transition = transition;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (connectionSwitch.mCurrentAnimation == animation)
            connectionSwitch.mCurrentAnimation = null;
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        if (connectionSwitch.mCurrentAnimation == animation)
            connectionSwitch.mCurrentAnimation = null;
        if (canceled) {
            emitter.onComplete();
            return;
        }
        connectionSwitch.setLevel(transition.mTrackEndLevel, transition.mThumbEndLevel);
        emitter.onComplete();
    }

}
