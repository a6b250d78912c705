/*
 * Declares the base binding for the upgrade screen, which holds its toolbar in a public final
 * field for callers to reach.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentUpgradeBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected FragmentUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout content
        , androidx.appcompat.widget.Toolbar toolbar
        , androidx.appcompat.widget.AppCompatTextView tvToolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
