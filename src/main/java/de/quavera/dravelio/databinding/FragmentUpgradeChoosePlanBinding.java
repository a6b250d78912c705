/*
 * Declares the base binding for the choose-plan upgrade screen. It holds public references to its
 * two buttons, content container, pricing row and texts, plus a protected UpgradeViewModel that
 * subclasses fill through setViewModel.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.view.upgrade.UpgradeViewModel;

public abstract class FragmentUpgradeChoosePlanBinding extends ViewDataBinding {
    public final com.google.android.material.button.MaterialButton btnCouponCode;
    public final com.google.android.material.button.MaterialButton btnStartTrial;
    public final androidx.constraintlayout.widget.ConstraintLayout content;
    public final android.widget.LinearLayout llPricing;
    public final androidx.appcompat.widget.AppCompatTextView subTitle;
    public final androidx.appcompat.widget.AppCompatTextView title;
    public final androidx.appcompat.widget.AppCompatTextView txtPriceComparison;
    /**
     * Null until setViewModel runs. The click handlers in FragmentUpgradeChoosePlanBindingImpl
     * check for null before calling it.
     */
    protected UpgradeViewModel mViewModel;
    /**
     * The subclass casts each argument from a fixed slot of its bindings array in this parameter
     * order. Reordering these parameters means reordering those casts.
     */
    protected FragmentUpgradeChoosePlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton btnCouponCode
        , com.google.android.material.button.MaterialButton btnStartTrial
        , androidx.constraintlayout.widget.ConstraintLayout content
        , android.widget.LinearLayout llBottom
        , android.widget.LinearLayout llPricing
        , android.widget.LinearLayout llPricingSummary
        , android.widget.LinearLayout llTitle
        , android.view.View metaContentHeight
        , android.view.View metaContentWidth
        , android.widget.HorizontalScrollView scrHorizontal
        , android.widget.ScrollView scrVertical
        , androidx.appcompat.widget.AppCompatTextView subTitle
        , androidx.appcompat.widget.AppCompatTextView title
        , androidx.appcompat.widget.AppCompatTextView txtBilled
        , androidx.appcompat.widget.AppCompatTextView txtInterval
        , androidx.appcompat.widget.AppCompatTextView txtPriceComparison
        , androidx.appcompat.widget.AppCompatTextView txtPricePromoted
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCouponCode = btnCouponCode;
        this.btnStartTrial = btnStartTrial;
        this.content = content;
        this.llPricing = llPricing;
        this.subTitle = subTitle;
        this.title = title;
        this.txtPriceComparison = txtPriceComparison;
    }
    /**
     * The implementation stores the model, raises its dirty bit and requests a rebind.
     */
    public abstract void setViewModel(UpgradeViewModel viewModel);
}
