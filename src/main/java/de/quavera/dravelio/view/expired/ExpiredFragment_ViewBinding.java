/*
 * Connects ExpiredFragment to its layout by looking up two TextViews and two buttons by id in the
 * given root view. The constructor fails if a view is missing or has the wrong type. Clicks go
 * through DebouncingOnClickListener, which ignores rapid repeat clicks, and then call the
 * fragment's purchase or continueTrial. unbind clears every reference and listener, and a second
 * call throws IllegalStateException.
 */
package de.quavera.dravelio.view.expired;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class ExpiredFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind, so a null value marks bindings that are already
     * cleared.
     */
    private ExpiredFragment target;

    /**
     * The button views are kept so unbind can detach their listeners.
     */
    private View purchaseView;
    private View continueView;

    @UiThread
    public ExpiredFragment_ViewBinding(final ExpiredFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.expired_title, "field 'mTitle'",
                TextView.class);
        target.mBenefits = Utils.findRequiredViewAsType(source, R.id.expired_benefits,
                "field 'mBenefits'", TextView.class);

        purchaseView = Utils.findRequiredView(source, R.id.expired_purchase, "method 'purchase'");
        // The anonymous listener holds the fragment, so it has to be removed in unbind.
        purchaseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.purchase();
            }
        });

        continueView = Utils.findRequiredView(source, R.id.expired_continue, "method 'continueTrial'");
        continueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.continueTrial();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpiredFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target before the other fields means any later unbind call fails the check
        // above.
        this.target = null;

        target.mTitle = null;
        target.mBenefits = null;

        // Removing the listeners drops their references to the fragment, which would otherwise
        // outlive the view.
        purchaseView.setOnClickListener(null);
        purchaseView = null;

        continueView.setOnClickListener(null);
        continueView = null;
    }
}
